/*
 * Paints the panel as a rounded rectangle filled with the background colour and outlined in the
 * foreground colour, with a stroke lineWeight pixels wide. The stroke is built lazily and cached
 * until the width changes.
 */
package com.ats.ecf.view.swing.util.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Implementação de uma JPanel em forma de um retângulo arredondado.
 *
 * <p>
 * Se definido um valor nulo para a foreground, apenas a cor de fundo será usada no preenchimento do painel.
 * </p>
 */
public class ShapePanel extends JPanel {

    /** Espessura da linha */
    private int lineWeight = 1;

    /** Raio da borda */
    private int borderRadius = 16;

    /** Traçado */
    private Stroke stroke;

    /**
     * Construção padrão
     */
    public ShapePanel() {
        setBackground(Color.WHITE);
        // Not opaque, so Swing leaves the area outside the rounded corners to the parent.
        setOpaque(false);
    }

    /**
     * @return the lineWeight
     */
    public int getLineWeight() {
        return lineWeight;
    }

    /**
     * @param lineWeight the lineWeight to set
     */
    public void setLineWeight(int lineWeight) {
        this.lineWeight = lineWeight;
        // Clearing the cached stroke makes the next paint build one with the new width.
        this.stroke = null;
    }

    /**
     * @return the borderRadius
     */
    public int getBorderRadius() {
        return borderRadius;
    }

    /**
     * @param borderRadius the borderRadius to set
     */
    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    /**
     * super.paintComponent is not called. A lineWeight of zero or less paints nothing, not even
     * the fill.
     */
    @Override
    protected void paintComponent(Graphics g) {
        // Nada a fazer
        if (lineWeight <= 0)
            return;

        // Configura Graphics2D
        Graphics2D g2 = (Graphics2D) g;

        // Configura o stroke
        if (stroke == null)
            stroke = new BasicStroke(getLineWeight());

        // Configura g2
        g2.setStroke(stroke);
        // g2 is the same object as g, so the stroke and antialiasing also apply to the fill and
        // outline below.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Preenche a forma
        g.setColor(getBackground());
        // With lineWeight 2 on a 100×50 panel, the shape starts at (1,1) and is 97×47; the fill
        // and the outline use the same numbers.
        g.fillRoundRect(lineWeight - 1, lineWeight - 1, getWidth() - lineWeight - 1, getHeight() - lineWeight - 1, borderRadius, borderRadius);

        // Desenha a forma
        g.setColor(getForeground());
        g.drawRoundRect(lineWeight - 1, lineWeight - 1, getWidth() - lineWeight - 1, getHeight() - lineWeight - 1, borderRadius, borderRadius);
    }

    /**
     * Demo showing a 2-pixel red outline around a half-transparent blue fill.
     */
    public static void main(String[] args) {
        JFrame frm = new JFrame();
        frm.setSize(320, 240);
        ShapePanel pnl = new ShapePanel();
        pnl.setLineWeight(2);
        pnl.setForeground(Color.RED);
        pnl.setBackground(new Color(0, 0, 255, 128));
        frm.getContentPane().add(pnl);
        frm.setVisible(true);
    }

}
