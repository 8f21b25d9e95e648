// Stand-in for FlowCamera (com.hbzhou.open.flowcamera.listener.ClickListener), which the registry does not serve.
package com.hbzhou.open.flowcamera.listener;

public interface ClickListener {
    void onClick();
}
