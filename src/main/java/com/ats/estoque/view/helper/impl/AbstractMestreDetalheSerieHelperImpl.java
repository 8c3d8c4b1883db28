/*
 * Manages serial-number rows in a master-detail screen. It keeps a lazily built collection of rows
 * and the one row being edited, and gives every row without an id a temporary negative id. It
 * checks the edited row against the serial parameters and against the other rows. Subclasses
 * supply the rows (montaItens), the parameter service, trimming and whether the movement is an
 * entry. getItens builds the collection once, and limpa or setItens replace it.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.model.service.ParametroSerialService;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.Collection;

abstract public class AbstractMestreDetalheSerieHelperImpl<Bean extends DialogoBean, Pojo extends Persistent,
        PojoTabela extends SerialAuxiliar> extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
        implements MestreDetalheHelper<Bean, Pojo, PojoTabela> {

    private static final long serialVersionUID = -862102121607759116L;

    private PojoTabela pojoTabela;

    private Collection<PojoTabela> itens;

    /**
     * Default number of table rows shown. Subclasses can override it to change the page size.
     */
    public int getDefaultMaximoLinhas() {
        return 11;
    }

    @Override
    public void limpa() {
        // Dropping the cached rows first makes the next getItens call rebuild them through
        // montaItens, after the master-detail state and the parent's state are reset.
        itens = null;

        resetaMestreDetalhe();

        super.limpa();
    }

    public abstract ParametroSerialService getParametroSerialService();

    public abstract Collection<PojoTabela> montaItens();

    public abstract void executaTrim(PojoTabela pojoTabela);

    public abstract boolean isEditavel();

    public abstract boolean isMovimentoEntrada();

    public abstract ConfiguracaoTabelaFacade getFachadaConfiguracao();

    @Override
    public abstract MessageService getMessageService();

    public String getNomeView() {
        return "lancamentoSeries";
    }

    /**
     * The rows are built only on first access. A null from montaItens becomes an empty collection,
     * and id-less rows get negative ids so the duplicate check can tell them apart. Later calls
     * return the same collection until limpa or setItens replaces it.
     */
    @Override
    public Collection<PojoTabela> getItens() {
        if (itens == null) {
            itens = NullUtil.collectionNotNull(montaItens());

            preencheIds(itens);
        }

        return itens;
    }

    @Override
    public void setItens(Collection<PojoTabela> itens) {
        // A null argument becomes an empty collection, and new rows get temporary ids just as in
        // getItens.
        this.itens = NullUtil.collectionNotNull(itens);

        preencheIds(this.itens);
    }

    @Override
    protected void valida() {
        // Subclass trimming runs before any check, so the emptiness and duplicate tests apply to
        // the trimmed values.
        executaTrim(getPojoTabela());

        final ValidationDSL validation = new ValidationDSL()
            .naoVazio(getLegendaSerial(), getPojoTabela().getNumero());

        // Each of the three attributes is required only when the serial parameters demand it and
        // the movement is an entry.
        if (obrigaAtributo(1) && isMovimentoEntrada()) {
            validation.naoVazio(getLegendaAtributo(1), getPojoTabela().getAtributos().getAtr1());
        }

        if (obrigaAtributo(2) && isMovimentoEntrada()) {
            validation.naoVazio(getLegendaAtributo(2), getPojoTabela().getAtributos().getAtr2());
        }

        if (obrigaAtributo(3) && isMovimentoEntrada()) {
            validation.naoVazio(getLegendaAtributo(3), getPojoTabela().getAtributos().getAtr3());
        }

        // A row with the same number but a different id is another record. The edited row matches
        // its own id and is skipped. Errors build up and are raised together by valida.
        for (final PojoTabela pojo : getItens()) {
            if (pojo.getNumero().equals(getPojoTabela().getNumero()) && ! pojo.getId().equals(getPojoTabela().getId())) {
                validation.erro("Já existe outro registro com essa série.");
            }
        }

        validation.valida();
    }

    /**
     * The count starts below the smallest id, or below 0, so new ids run -1, -2, and so on. For
     * example, ids 5, -3, null, null give minId -3, and the two nulls become -4 and -5.
     */
    private void preencheIds(Collection<PojoTabela> pojos) {
        long minId = determinaMenorId(pojos);

        for (final PojoTabela pojo : pojos) {
            if (pojo.getId() == null) {
                pojo.setId(--minId);       // numera inverso, com ids negativos
            }
        }
    }

    /**
     * Starting at 0 means positive ids never lower the result, so 0 is returned when no negative
     * id exists.
     */
    private long determinaMenorId(Collection<PojoTabela> pojos) {
        long minId = 0;

        for (final PojoTabela pojo : pojos) {
            if ((pojo.getId() != null) && (pojo.getId().compareTo(minId) < 0)) {
                minId = pojo.getId();
            }
        }

        return minId;
    }

    public boolean isTabelaEditavel() {
        return isEditavel();
    }

    @Override
    public PojoTabela getPojoTabela() {
        // When no row was set, an empty SerialAuxiliar is created on first access and reused after
        // that.
        if (pojoTabela == null) {
            pojoTabela = (PojoTabela) new SerialAuxiliar();
        }

        return pojoTabela;
    }

    @Override
    public void setPojoTabela(PojoTabela pojoTabela) {
        this.pojoTabela = pojoTabela;
    }

    /**
     * Every call asks the parameter service again, as getLegendaAtributo and obrigaAtributo below
     * do; nothing is cached here.
     */
    public String getLegendaSerial() {
        return getParametroSerialService().getLegendaSerial();
    }

    public String getLegendaAtributo(int attr) {
        return getParametroSerialService().getLegendaAtributo(attr);
    }

    public boolean obrigaAtributo(int attr) {
        return getParametroSerialService().obrigaAtributo(attr);
    }

}
