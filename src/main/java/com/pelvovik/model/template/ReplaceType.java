/*
 * Lists the kinds of replaceable template content a ReplaceMedia can be.
 */
package com.pelvovik.model.template;

/**
 * 模板中可替换内容的类型
 */
public enum ReplaceType {
    /**
     * 主轨片段、画中画、文字、字幕、标题、水印、封面、片尾
     */
    TypeScene,
    TypePip,
    TypeText,
    TypeWord,
    TypeTitle,
    TypeWater,
    TypeCover,
    TypeEnding
}
