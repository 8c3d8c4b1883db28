/*
 * Shows a start code and an end code as two text fields with a separator label between them, and
 * exposes their texts as plain strings. The constructor builds a validation rule set requiring
 * both fields to hold only digits and not be empty. Callers fetch it through validation(). Those
 * rules do not compare the two values, so a start greater than the end passes. Changing the panel
 * font re-fonts both fields and fixes their size again through LayoutUtil.fixaTamanho.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.ecf.view.swing.util.LayoutUtil;
import com.ats.ecf.view.swing.util.SwingValidationBuilder;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

public class SelecaoFaixaNumericaPanel extends javax.swing.JPanel {

    /**
     * Built once in the constructor; validation() returns this same instance every time.
     */
    private SwingValidationBuilder validation;

    /** Creates new form SelecaoFaixaNumericaPanel */
    public SelecaoFaixaNumericaPanel() {
        initComponents();
        // The eight-zero texts are set again after initComponents, so both fields hold them when
        // fixaTamanho runs on the next line.
        inicioField.setText("00000000");
        finalField.setText("00000000");
        LayoutUtil.fixaTamanho(new Component[]{inicioField, finalField});

        // The rules after each componente call apply to that field: "Código inicial" and "Código
        // final" must each be digits only and non-empty.
        validation = new SwingValidationBuilder()
                .componente("Código inicial", inicioField).somenteNumeros().naoVazio()
                .componente("Código final", finalField).somenteNumeros().naoVazio();
    }

    public SwingValidationBuilder validation() {
        return validation;
    }

    public void addActionListener(ActionListener listener) {
    }

    public String getValorInicio() {
        return inicioField.getText();
    }

    public void setValorInicio(String valor) {
        inicioField.setText(valor);
    }

    public String getValorFinal() {
        return finalField.getText();
    }

    public void setValorFinal(String valor) {
        finalField.setText(valor);
    }

    @Override
    public Font getFont() {
        return super.getFont();
    }

    @Override
    public void setFont(Font font) {
        // The superclass is updated first, so getFont returns the new font even on the early call
        // that returns below.
        super.setFont(font);

        // Called by the superclass constructor before the fields exist
        if (font == null || inicioField == null || finalField == null) {
            return;
        }

        // Clearing the preferred size lets each field compute its size from the new font. Without
        // this, fixaTamanho would start from the size computed for the old font.
        inicioField.setPreferredSize(null);
        inicioField.setFont(font);
        finalField.setPreferredSize(null);
        finalField.setFont(font);

        LayoutUtil.fixaTamanho(new Component[]{inicioField, finalField});
    }

    public Font getLabelFont() {
        return separadorLabel.getFont();
    }

    public void setLabelFont(Font font) {
        // A null font is ignored here and the label keeps its current font. setFont instead passes
        // null on to the superclass.
        if (font == null) {
            return;
        }
        separadorLabel.setFont(font);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        separadorLabel = new javax.swing.JLabel();
        inicioField = new javax.swing.JTextField();
        finalField = new javax.swing.JTextField();

        // The three components already exist at this point, so the overridden setFont also gives
        // both fields this plain 14-point font (style 0) and fixes their size.
        setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));

        // The separator is bold (style 1) at 12 points, set separately from the panel font.
        separadorLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
        separadorLabel.setText("a");

        // getFont returns the 14-point font set above, so these calls repeat what setFont already
        // applied.
        inicioField.setFont(getFont());
        inicioField.setText("00000000");

        finalField.setFont(getFont());
        finalField.setText("00000000");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the layout places the start field, the label, a gap that can grow up to
        // Short.MAX_VALUE, then the end field. Any extra width goes into that gap and pushes the
        // end field to the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                        .addComponent(inicioField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(separadorLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(finalField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(inicioField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(separadorLabel)
                        .addComponent(finalField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField finalField;
    private javax.swing.JTextField inicioField;
    private javax.swing.JLabel separadorLabel;
    // End of variables declaration//GEN-END:variables
}
