/*
 * Thread that reports to ApiClient how much time has passed since the service's lastTime, then
 * restarts that timer.
 */
package com.melvevo.sdk.ad;

class ServiceTimerThread extends Thread {

	ServiceTimerThread(MelveVoService melveVoService) {
		this.service = melveVoService;
	}

	@Override
	public void run() {
		// lastTime holds a start time in ms, becomes the elapsed ms here, then seconds; e.g.
		// 90,000 ms elapsed is reported as 90.
		this.service.lastTime = System.currentTimeMillis() - this.service.lastTime;

		// A zero or negative difference is reported without dividing.
		if (this.service.lastTime > 0L) {
			this.service.lastTime = this.service.lastTime / 1000L;
		}

		ApiClient.getInstance(this.service).reportTime(this.service,
				this.service.lastTime);
		
		// Reset after reporting, so the next run measures from this moment.
		this.service.lastTime = System.currentTimeMillis();
	}

	final MelveVoService service;
}
