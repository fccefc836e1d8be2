package app.task;

import app.card.BannerController;

import audio.plugin.MainTask;

/**
 * A named value in a chain (next, value), or, posted by MainTask kind 25 with the name of the
 * screen in front, the task that shows the current card on that screen (MainTask kind 20).
 */
public class ToStringHolder implements Runnable {
    public ToStringHolder next;
    public Object value;
    public Object owner;
    public String name;

    public ToStringHolder() {
    }

    public ToStringHolder(Object owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        new MainTask(new ToStringHolder(BannerController.getInstance(), name), 20).run();
    }
}
