package com.pelvovik.manager;

public class TemplateManager {
}
