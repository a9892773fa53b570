package ttm.totomi.Locomotive.level0100210;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
