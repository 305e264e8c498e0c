/*
 * Ties timer tasks and runnables to a generation number so that work queued before a disable or
 * enable call does nothing when it fires. wrap and guard capture the current generation, and
 * disable, stop and enable each advance it. A captured item then runs only while the guard is
 * enabled and its generation still matches. When the loaded config sets disablePostTask to 1,
 * wrapping is skipped and every check passes.
 */
package com.alrilin.gdx.utils;

import com.badlogic.gdx.utils.Timer.Task;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.models.XMLData;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskGuard {
	private final AtomicInteger generation = new AtomicInteger(1);
	private volatile boolean enabled = true;

	private boolean isPostTaskDisabled() {
		try {
			XMLData xml = ConfigManager.getInstance().getXmlData();
			if (xml != null && (xml.getDisablePostTask() == 1)) {
				return true;
			}
		} catch (Exception e) {
			// config not available: keep guarding tasks
		}
		return false;
	}

	private boolean isCurrentGeneration(int expectedGeneration) {
		if (isPostTaskDisabled()) {
			return true;
		}
		return enabled && generation.get() == expectedGeneration;
	}

	private Task unwrap(Task task) {
		// Wrapping a task that is already wrapped binds its inner task to the current generation
		// instead of nesting two checks.
		if (task instanceof GenerationTask) {
			return ((GenerationTask)task).task;
		}
		return task;
	}

	public void disable() {
		enabled = false;
		generation.incrementAndGet();
	}

	public void stop() {
		disable();
	}

	public Task wrap(Task task) {
		Task baseTask = unwrap(task);
		if (isPostTaskDisabled()) {
			return baseTask;
		}
		return new GenerationTask(baseTask, generation.get());
	}

	public Runnable guard(final Runnable runnable) {
		if (isPostTaskDisabled()) {
			return runnable;
		}
		final int expectedGeneration = generation.get();
		return () -> {
			if (!isCurrentGeneration(expectedGeneration)) {
				return;
			}
			runnable.run();
		};
	}

	public void enable() {
		enabled = true;
		generation.incrementAndGet();
	}

	private final class GenerationTask extends Task {
		private final Task task;
		private final int generation;

		private GenerationTask(Task task, int generation) {
			this.task = task;
			this.generation = generation;
		}

		@Override
		public void run() {
			if (!isCurrentGeneration(generation)) {
				// Cancelling also ends a repeating schedule, so a stale task stops firing.
				cancel();
				return;
			}
			task.run();
		}
	}
}
