package org.cocos2dx.lua.tools;

/**
 * The device's details that LoginInfo collects.
 */
public class PhoneInfo {
    public int height;
    public int width;
    public String brand;
    public String model;
    public String device;
    public String mobile;
    public String imsi;
}
