/*
 * Static Swing helpers that copy a collection into a list's selection and read the selection back.
 * Both plain JList and JIDE CheckBoxList are covered; the latter uses its checkbox indices. The
 * rest are factories that pair an EnumComboBoxModel over an enum class with an
 * EnumListCellRenderer. Some renderers get a map from constant to display text built with
 * MapBuilder. Matching between collection and model uses the collection's contains, so element
 * equality decides what gets selected.
 */
package com.ats.ecf.view.swing.util;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.ecf.model.pojo.enumeration.AgrupamentoRelatorioGerencial;
import com.ats.ecf.model.pojo.enumeration.ChequeNenhumVistaAmbos;
import com.ats.ecf.model.pojo.enumeration.PortaECF;
import com.ats.ecf.view.swing.util.model.EnumListCellRenderer;
import com.ats.framework.model.pojo.Descritivel;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.tef.model.enumeration.TipoBandeiraTEF;
import com.ats.tef.model.enumeration.TipoTransacaoTEF;
import com.jidesoft.swing.CheckBoxList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class ComboBoxUtil {

    private ComboBoxUtil() {
    }

    /**
     * Scans the model and returns, in ascending order, the indices of elements contained in col.
     * For example, model [A, B, C] with col {C, A} gives [0, 2]. Elements of col absent from the
     * model are ignored. An empty col, as NullUtil.isEmpty judges it, clears the selection and
     * returns an empty array.
     */
    private static int[] montaIndicesSelecao(JList jl, Collection<?> col) {
        if (NullUtil.isEmpty(col)) {
            jl.clearSelection();
            return new int[0];
        }

        final ListModel modelo = jl.getModel();
        ListSelectionModel selecao = jl.getSelectionModel();

        // The match count is unknown until the scan ends, so indices are gathered in a list and
        // copied to an int array afterwards.
        List<Integer> indices = new ArrayList<Integer>();
        int quantidade = modelo.getSize();
        for (int i = 0; i < quantidade; i++) {
            Object elemento = modelo.getElementAt(i);
            if (col.contains(elemento)) {
                indices.add(i);
            }
        }

        int[] indicesSelecionados = new int[indices.size()];
        for (int i = 0, total = indicesSelecionados.length; i < total; i++) {
            indicesSelecionados[i] = indices.get(i);
        }
        return indicesSelecionados;
    }

    public static void selecionaObjetos(JList jl, Collection<?> col) {
        jl.setSelectedIndices(montaIndicesSelecao(jl, col));
    }

    /**
     * Checks the checkboxes rather than setting row selection, which is how CheckBoxList exposes
     * chosen items.
     */
    public static void selecionaObjetos(CheckBoxList jl, Collection<?> col) {
        jl.setCheckBoxListSelectedIndices(montaIndicesSelecao(jl, col));
    }

    /**
     * Adds the selected elements to col in model order and returns the same col instance. Existing
     * entries are kept. The cast to T is unchecked, so a wrong element type only fails later, when
     * the element is read as T.
     */
    public static <T, C extends Collection<T>> C montaColecao(JList jl, C col) {
        int quantidade = jl.getModel().getSize();
        for (int i = 0; i < quantidade; i++) {
            if (jl.isSelectedIndex(i)) {
                col.add((T) jl.getModel().getElementAt(i));
            }
        }
        return col;
    }

    /**
     * Adds the checked values without clearing col first.
     */
    public static <T, C extends Collection<T>> C montaColecao(CheckBoxList jl, C col) {
        col.addAll((Collection<? extends T>) Arrays.asList(jl.getCheckBoxListSelectedValues()));
        return col;
    }

    /**
     * Each modelo method builds a fresh model over all constants of its enum, so every combo gets
     * its own instance.
     */
    public static ComboBoxModel modeloPermiteBloqueiaAvisaPedeSenha() {
        return new EnumComboBoxModel(PermiteBloqueiaAvisaPedeSenha.class);
    }

    public static ListCellRenderer renderizadorPermiteBloqueiaAvisaPedeSenha() {
        return new EnumListCellRenderer<PermiteBloqueiaAvisaPedeSenha>();
    }

    public static ComboBoxModel modeloSimNaoPerguntar() {
        return new EnumComboBoxModel(SimNaoPerguntar.class);
    }

    /**
     * The map overrides the text for NAO only.
     */
    public static ListCellRenderer renderizadorSimNaoPerguntar() {
        return new EnumListCellRenderer<SimNaoPerguntar>(//
                new MapBuilder().put(SimNaoPerguntar.NAO, "Não").getMap());
    }

    public static ComboBoxModel modeloChequeNenhumVistaAmbos() {
        return new EnumComboBoxModel(ChequeNenhumVistaAmbos.class);
    }

    /**
     * Maps each option to text about whether change may be given for cheques, and for which kinds.
     */
    public static ListCellRenderer renderizadorChequeNenhumVistaAmbos() {
        return new EnumListCellRenderer<ChequeNenhumVistaAmbos>(//
                new MapBuilder().put(ChequeNenhumVistaAmbos.NAO, "Não permitir troco")
                        .put(ChequeNenhumVistaAmbos.VISTA, "Somente cheque à vista")
                        .put(ChequeNenhumVistaAmbos.AMBOS, "Cheque a vista e a prazo").getMap());
    }

    public static ComboBoxModel modeloAgrupamentoRelatorioGerencial() {
        return new EnumComboBoxModel(AgrupamentoRelatorioGerencial.class);
    }

    public static ListCellRenderer renderizadorAgrupamentoRelatorioGerencial() {
        return new EnumListCellRenderer<AgrupamentoRelatorioGerencial>();
    }

    /**
     * No renderer is paired with this model here.
     */
    public static ComboBoxModel modeloPortaECF() {
        return new EnumComboBoxModel(PortaECF.class);
    }

    public static ComboBoxModel modeloBandeiraTEF() {
        return new EnumComboBoxModel(TipoBandeiraTEF.class);
    }

    /**
     * Maps each TEF brand constant to the card networks it shows as.
     */
    public static ListCellRenderer renderizadorBandeiraTEF() {
        return new EnumListCellRenderer<TipoBandeiraTEF>(//
                new MapBuilder()//
                        .put(TipoBandeiraTEF.TEF_DIAL, "RedeCard/Visanet/Amex")//
                        .put(TipoBandeiraTEF.TEF_DISC, "TecBan/Banrisul")//
                        .put(TipoBandeiraTEF.HIPER_TEF, "HiperCard")//
                        .getMap());
    }

    public static ComboBoxModel modeloTipoTransacaoTEF() {
        return new EnumComboBoxModel(TipoTransacaoTEF.class);
    }

    /**
     * Labels are built by MapBuilder.describe from the constants. The cast needs TipoTransacaoTEF
     * to implement Descritivel.
     */
    public static ListCellRenderer renderizadorTipoTransacaoTEF() {
        return new EnumListCellRenderer<TipoTransacaoTEF>(//
                new MapBuilder()//
                        .describe((Descritivel[]) TipoTransacaoTEF.values())//
                        .getMap());
    }

    public static ComboBoxModel modeloTipoReferenciaItemEstoque() {
        return new EnumComboBoxModel(TipoReferenciaItemEstoque.class);
    }

    public static ListCellRenderer renderizadorTipoReferenciaItemEstoque() {
        return new EnumListCellRenderer<TipoReferenciaItemEstoque>();
    }
}
