/*
 * Stand-in for outside code that can't be had here (the host program's service contract); see README.
 */
package com.syd.common.serviceinit;

/**
 * Stand-in for outside code that can't be had here: the service contract of the host program that
 * starts services such as HeartBeatOfDM. Only the members the project calls.
 */
public interface ServiceInterface {

	/** the service's name */
	String getServiceName();

	/** starts the service; true when it started */
	boolean start();
}
