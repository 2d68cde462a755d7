package EvriVex.trap;

import java.awt.Dimension;

/**
 * The trap receiver application: builds its window (frame), hidden until the user opens it.
 */
public class TrapView {
    public TrapFrame frame = new TrapFrame();

    public TrapView() {
        frame.setSize(new Dimension(900, 600));
        frame.setLocationRelativeTo(null);
    }
}
