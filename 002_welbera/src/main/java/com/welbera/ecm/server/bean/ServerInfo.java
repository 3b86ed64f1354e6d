/*
 * Holds the address, two ports and name of one server as an XStream-mapped object. Its four String
 * fields are written as XML attributes under their field names, with plain accessors and a
 * toString that prints all four.
 */
package com.welbera.ecm.server.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 服务器节点基本信息
 * 
 */
@XStreamAlias("ServerInfo")
public class ServerInfo {

    /**
     * 服务器的ip地址
     */
    @XStreamAsAttribute
    private String ip;

    /**
     * 服务器Socket通讯端口
     */
    @XStreamAsAttribute
    private String socketPort;

    /**
     * 服务器Http通讯端口
     */
    @XStreamAsAttribute
    private String httpPort;

    /**
     * 服务器名称
     */
    @XStreamAsAttribute
    private String dmsName;

    /**
     * Concatenates all four fields in a fixed order, and a field that is unset prints as null.
     */
    @Override
    public String toString() {
        return "ServerInfo [ip=" + ip + ", socketPort=" + socketPort + ", httpPort=" + httpPort
                + ", dmsName=" + dmsName + "]";
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSocketPort() {
        return socketPort;
    }

    public void setSocketPort(String socketPort) {
        this.socketPort = socketPort;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public String getDmsName() {
        return dmsName;
    }

    public void setDmsName(String dmsName) {
        this.dmsName = dmsName;
    }



}
