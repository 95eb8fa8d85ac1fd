package com.umeng.update;

/**
 * Stand-in for Umeng's update SDK: the update found by a check, handed back to
 * UmengUpdateAgent.showUpdateDialog.
 */
public class UpdateResponse {
}
