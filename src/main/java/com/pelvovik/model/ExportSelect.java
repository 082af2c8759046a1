/*
 * Plain enum with no state; each constant only names one follow-up choice.
 */
package com.pelvovik.model;

/**
 * 保存草稿结束后要做的事：普通导出、示例导出、生成模板、编辑封面
 */
public enum ExportSelect {
    DEFAULT_EXPORT,
    EXAMPLE_EXPORT,
    TEMPLATE_EXPORT,
    EDIT_COVER
}
