package com.welbera.dmserver.trans.socket.handler;

/**
 * socket服务监听(Spring bean socketServerListen)
 */
public class SocketServerListen {
}
