// Stands in for myTarget's custom parameters (com.my.target.common.CustomParams): only what the ad-quality SDK calls.
package com.my.target.common;

public class CustomParams {
}
