/*
 * Shows Double and Float table cells as pt-BR numbers with a fixed count of decimals, aligned to
 * the trailing edge. The superclass's getTableCellRendererComponent calls the overridden setValue,
 * which formats through the DecimalFormat kept here; the override then sets the alignment on the
 * returned label.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer para células numéricas alinhadas à direita num JTable.
 */
public class NumericTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Formato numérico.
     */
    private DecimalFormat formato;

    /**
     * Construtor.
     *
     * @param decimais Número de casas decimais.
     */
    public NumericTableCellRenderer(final int decimais) {
        // The pt-BR locale uses '.' to group thousands and ',' for decimals, so 1234.5 with two
        // decimals prints as 1.234,50.
        formato = (DecimalFormat) DecimalFormat.getNumberInstance(new Locale("pt", "BR"));
        setDecimais(decimais);
    }

    /**
     * Construtor com duas casas decimais.
     */
    public NumericTableCellRenderer() {
        this(2);
    }

    /**
     * Retorna o componente de célula.
     *
     * @param table Objeto {@link JTable};
     * @param value Valor.
     * @param isSelected Flag indicando se a célula está selecionada.
     * @param hasFocus Flag indicando se a célula tem o foco.
     * @param row Número da linha.
     * @param column Número da coluna.
     * @return Objeto {@link Component} com o componente.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, 
            final Object value, final boolean isSelected, 
            final boolean hasFocus, final int row, final int column) {
        // The superclass sets colours and calls setValue, then returns the renderer itself, which
        // is a JLabel, so the cast below holds.
        Component component = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        ((JLabel) component).setHorizontalAlignment(SwingConstants.TRAILING);
        return component;
    }

    /**
     * Seta o valor numérico a ser exibido.
     * 
     * @param value Valor {@link Number}.
     */
    protected void setValue(final Object value) {
        // Null shows as an empty cell; a value that is not a Number makes DecimalFormat.format
        // throw IllegalArgumentException.
        setText(value == null ? "" : formato.format(value));
    }

    /**
     * Retorna o número de casas decimais sendo exibido.
     *
     * @return Número de casas decimais.
     */
    public int getDecimais() {
        // setDecimais keeps minimum and maximum fraction digits equal, so the maximum alone gives
        // the count.
        return formato.getMaximumFractionDigits();
    }

    /**
     * Seta o número de casas decimais a ser exibido.
     *
     * @param decimais Número de casas decimais.
     */
    public void setDecimais(final int decimais) {
        formato.setMaximumFractionDigits(decimais);
        // Setting both bounds fixes the number of places: with 2, the value 3 prints as 3,00
        // rather than 3.
        formato.setMinimumFractionDigits(decimais);
    }

    /**
     * Instala um renderizador numérico para números do tipo
     * {@link Double} ou {@link Float}.
     *
     * @param table Objeto {@link JTable}.
     */
    public static void instala(final JTable table) {
        // One renderer with two decimals is shared by both classes; it applies to columns whose
        // getColumnClass returns Double or Float.
        TableCellRenderer renderer = new NumericTableCellRenderer();
        table.setDefaultRenderer(Double.class, renderer);
        table.setDefaultRenderer(Float.class, renderer);
    }

}
