package com.pelvovik.manager;

public class WatermarkManager {
}
