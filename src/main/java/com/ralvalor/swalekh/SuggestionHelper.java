package com.ralvalor.swalekh;

import android.os.Handler;
import android.os.Looper;

import async.ResultSink;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Runs the keyboard's slow steps (opening the dictionaries, loading the engines, saving what was learned) one after
 * another on a background thread, then the step that follows them on the main thread.
 */
final class SuggestionHelper {
	static final SuggestionHelper INSTANCE = new SuggestionHelper();
	static final SuggestionHelper instance = INSTANCE;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainThread = new Handler(Looper.getMainLooper());

	private SuggestionHelper() {
	}

	/** Runs the tasks (functions of a ResultSink), then the callback on the main thread. */
	void runAll(List tasks, Supplier<?> callback) {
		executor.execute(() -> {
			run(tasks);
			mainThread.post(callback::get);
		});
	}

	void schedule(List tasks, Supplier<?> callback) {
		runAll(tasks, callback);
	}

	void runTasks(List tasks, Runnable callback) {
		executor.execute(() -> {
			run(tasks);
			mainThread.post(callback);
		});
	}

	@SuppressWarnings("unchecked")
	private static void run(List tasks) {
		ResultSink sink = new ResultSink();
		for (Object task : tasks) {
			try {
				((Function<ResultSink, Object>) task).apply(sink);
			} catch (RuntimeException e) {
				android.util.Log.e("SuggestionHelper", "step failed", e);
			}
		}
	}
}
