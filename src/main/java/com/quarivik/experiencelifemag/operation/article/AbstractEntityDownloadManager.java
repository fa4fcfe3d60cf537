/*
 * Tracks whether an entity has pending downloads and publishes each change through a Boolean
 * signal created from the factory. Subclasses report their state through setHasPendingDownloads
 * and implement blocker registration and entity lookup.
 */
package com.quarivik.experiencelifemag.operation.article;

import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.signal.SignalFactory;

abstract public class AbstractEntityDownloadManager {

	private boolean _hasPendingDownloads = false;
	private final SignalFactory.SignalImpl<Boolean> _hasDownloadsSignal;
	
	protected AbstractEntityDownloadManager(SignalFactory signalFactory) {
		_hasDownloadsSignal = signalFactory.createSignal();
	}

	public Signal<Boolean> getHasDownloadsSignal() {
		return _hasDownloadsSignal;
	}
	
	/**
	 * Dispatches only when the value actually changes, so repeated calls with the same value send
	 * nothing; the dispatch runs while the lock is held.
	 */
	protected synchronized void setHasPendingDownloads(boolean hasPendingDownloads) {
		if(_hasPendingDownloads != hasPendingDownloads) {
			_hasPendingDownloads = hasPendingDownloads;
			_hasDownloadsSignal.dispatch(_hasPendingDownloads);
		}
	}

	synchronized boolean hasPendingDownloads() {
		return _hasPendingDownloads;
	}
	
	abstract void addDownloadBlocker(Object obj, boolean isDownloadBlocker);
	abstract void removeDownloadBlocker(Object obj);
	
	abstract Entity getEntity();
}
