package com.elmetro.hfvns.game;

/**
 * Runs a LoadTask's preload on a worker thread: once at start and once more for every next,
 * until stop.
 */
public final class BackgroundLoader implements Runnable {
	private final LoadTask task;
	private Thread worker;
	private boolean pending;

	public BackgroundLoader(LoadTask task) {
		this.task = task;
	}

	public synchronized void start() {
		pending = true;
		if (worker == null) {
			worker = new Thread(this, "BackgroundLoader");
			worker.start();
		} else {
			notifyAll();
		}
	}

	public synchronized void next() {
		pending = true;
		notifyAll();
	}

	/** The worker ends once its current preload returns. */
	public synchronized void stop() {
		worker = null;
		pending = false;
		notifyAll();
	}

	@Override
	public void run() {
		Thread self = Thread.currentThread();
		while (true) {
			synchronized (this) {
				while (worker == self && !pending) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (worker != self) {
					return;
				}
				pending = false;
			}
			task.preload();
		}
	}
}
