// Stands in for GDT's entry class (com.qq.e.comm.managers.GDTAdSdk): only what the ad-quality SDK calls.
package com.qq.e.comm.managers;

public class GDTAdSdk {
}
