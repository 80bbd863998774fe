/*
 * Observer contract for the connection flag: a controller keeps observers and calls onStatusUpdate
 * on each with the current value.
 */
package com.lordetor.request;

public interface ClientStatusController
{
	public interface ClientStatusObserver
	{
		public void onStatusUpdate(boolean connected);
	}

	public void registerObserver(ClientStatusObserver observer);

	public void removeObserver(ClientStatusObserver observer);

	public void notifyObservers();
}
