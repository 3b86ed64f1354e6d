package com.welbera.dmserver.store;

/**
 * 内容存储服务(Spring bean sunECMStore)
 */
public class SunECMStore {
}
