// Stand-in for the social share SDK (not served here).
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
