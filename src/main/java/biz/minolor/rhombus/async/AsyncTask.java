package biz.minolor.rhombus.async;

/**
 * The platform's AsyncTask under this package's name, so the app's tasks share one base.
 */
public abstract class AsyncTask<Params, Progress, Result>
		extends android.os.AsyncTask<Params, Progress, Result> {
}
