package source;

/** Receives a window period's load data. */
public interface SourceEventListener {
    void onLoadInfo(int windowIndex, PeriodId periodId, LoadInfo loadInfo);
}
