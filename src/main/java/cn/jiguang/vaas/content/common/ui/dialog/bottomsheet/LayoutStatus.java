package cn.jiguang.vaas.content.common.ui.dialog.bottomsheet;

/**
 * Whether a DraggableLayout shows its content (Open) or has slid it away (Close).
 */
public enum LayoutStatus {
    Open,
    Close
}
