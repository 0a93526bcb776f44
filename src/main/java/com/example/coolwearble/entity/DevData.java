package com.example.coolwearble.entity;

/** One scanned watch as Dart gets it in the scanData JSON. */
public class DevData {
  private String devId;
  private String devName;
  private String devMac;

  public void setDevId(String devId) {
    this.devId = devId;
  }

  public void setDevName(String devName) {
    this.devName = devName;
  }

  public void setDevMac(String devMac) {
    this.devMac = devMac;
  }
}
