package app.session;

/** Routes services to a player state. */
public class Dispatch {
    public final PlayerState playerState;

    public Dispatch(PlayerState playerState) {
        this.playerState = playerState;
    }
}
