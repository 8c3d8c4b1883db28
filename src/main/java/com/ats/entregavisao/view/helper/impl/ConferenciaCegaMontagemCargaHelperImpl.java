/*
 * Runs the blind check of a load assembly (MontagemCarga) on top of the generic blind-check popup.
 * inicializaConferenciaCega stores the load as mestre, builds one check line per load item, sorts
 * and shows the popup. The query methods then compare what is checked against the load's requested
 * items by item code. mestre is the shared state: limpar rebuilds from it, ocultar clears it, and
 * processamentoFinal releases the load through the search facade.
 */
package com.ats.entregavisao.view.helper.impl;

import com.ats.entrega.model.facade.MontagemCargaPesquisaFacade;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.MontagemCargaItem;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaFilter;
import com.ats.entregavisao.view.helper.ConferenciaCegaMontagemCargaHelper;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCega;
import com.ats.estoque.view.helper.impl.ConferenciaCegaPopUpHelperImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ConferenciaCegaMontagemCargaHelperImpl<PojoTabela extends ConferenciaCega>
        extends ConferenciaCegaPopUpHelperImpl<PojoTabela>
        implements ConferenciaCegaMontagemCargaHelper<PojoTabela> {

    private MontagemCarga mestre;

    /*-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=FACADES-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-*/
    private MontagemCargaPesquisaFacade<MontagemCargaMestre, MontagemCargaDetalhe, MontagemCargaFilter> montagemCargaPesquisaFacade;

    /*-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=COMPARATOR-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=*/
    public static class OrdenaDadosItem implements Comparator<ConferenciaCega> {

        @Override
        public int compare(final ConferenciaCega conf1, final ConferenciaCega conf2) {

            if (!NullUtil.isEmpty(conf1.getPartes()) && !NullUtil.isEmpty(conf2.getPartes())
                    && conf1.getPartes().size() < conf2.getPartes().size()) {
                return -1;
            } else if (!NullUtil.isEmpty(conf1.getPartes()) && !NullUtil.isEmpty(conf2.getPartes())
                    && conf1.getPartes().size() > conf2.getPartes().size()) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    /*-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=CONFERENCIA CEGA-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-*/

    @Override
    public void inicializaConferenciaCega(final MontagemCarga montagemCarga) {

        // mestre must be set before inicializa, since the base setup and later calls read the load
        // through getMestre.
        setMestre(montagemCarga);
        inicializa();

        for (MontagemCargaItem itemCarga : NullUtil.setNotNull(montagemCarga.getItens())) {
            // The quantity is cut to an int before being wrapped as Double, so a fractional
            // quantity loses its fraction (2.5 becomes 2.0).
            inicializaDadosConferenciaCega(itemCarga.getPedidoEntregaItem().getItem(),
                    new Double(itemCarga.getQuantidade().intValue()), null);
        }
        ordenaItens();
        exibir();
    }

    @Override
    public String ocultar() {
        // Cleared before the base hide runs, so no later call sees the closed load.
        this.mestre = null;
        return super.ocultar();
    }

    @Override
    public void limpar() {

        super.limpar();
        // Base state is cleared first, then the check is rebuilt from the same load; it depends on
        // mestre not having been cleared by ocultar.
        inicializaConferenciaCega(getMestre());
    }

    public Boolean verificaParametroDivergencia() {

        return getParametroPorFilialVerticalEletromoveisBO().exibeDivergenciaConferenciaCegaMontagemCarga(getAcessoService().getFilial());
    }

    /**
     * A null selection counts as part of the request. Otherwise true when any load item has the
     * same item code; the loop keeps going after a match but the result is the same.
     */
    public Boolean fazParteSolicitado(final PojoTabela pojoSelecionado) {

        if (pojoSelecionado == null) {
            return true;
        }

        Boolean fazParte = false;

        for (MontagemCargaItem item : NullUtil.setNotNull(getMestre().getItens())) {
            if ((item.getPedidoEntregaItem() != null)
                    && (item.getPedidoEntregaItem().getItem() != null)
                    && (item.getPedidoEntregaItem().getItem().getCodigo().equals(pojoSelecionado.getCodigo()))) {

                fazParte = true;
            }
        }
        return fazParte;
    }

    @Override
    public void processamentoFinal() {
        super.processamentoFinal();

        // contemErro is reset, set true when the load has no vehicle release or the release fails, and set false
        // again after a successful release. Any failure is shown through the message service and
        // not rethrown, so callers must read contemErro.
        try {
            setContemErro(false);
            if (getMestre() != null && getMestre().getLiberacaoVeiculoEntrega() == null) {
                setContemErro(true);
                throw new ValidationException("Não foi possivel liberar o veiculo para entrega.");
            }
            getMontagemCargaPesquisaFacade().liberaCargaEntrega(getMestre());
            setContemErro(false);

        } catch (Exception exception) {
            setContemErro(true);
            getMessageService().exception(exception);
        }
    }

    /**
     * Returns on the first load item whose item code equals the given code; items without an entry
     * or stock item are skipped.
     */
    public Boolean getItemSolicitado(final String codigo){
        for (final MontagemCargaItem itemCarga : NullUtil.setNotNull(getMestre().getItens()))
            if (itemCarga.getPedidoEntregaItem() != null
                    && itemCarga.getPedidoEntregaItem().getItem() != null
                    && codigo.equals(itemCarga.getPedidoEntregaItem().getItem().getCodigo()))
                return true;
        return false;
    }
    
    /**
     * Each returned entry reads its entry item on every call, so changes made later to those
     * objects show up. A null quantity is turned into a double by NullUtil.
     */
    public Iterable<ItemSolicitado> getItensSolicitados() {
        final List<ItemSolicitado> solicitados = new ArrayList<ItemSolicitado>();
        for (final MontagemCargaItem itemCarga : NullUtil.setNotNull(getMestre().getItens())) {
            final PedidoEntregaItem entregaItem = itemCarga.getPedidoEntregaItem();
            if (entregaItem != null && entregaItem.getItem() != null) {
                solicitados.add(new ItemSolicitado() {
                    
                    @Override
                    public String getCodigo() {
                        return entregaItem.getItem().getCodigo();
                    }
                    
                    @Override
                    public String getDescricao() {
                        return entregaItem.getItem().getDescricao();
                    }
                    
                    @Override
                    public double getQuantidade() {
                        return NullUtil.doubleNotNull(itemCarga.getQuantidade());
                    }
                });
            }
        }
        return solicitados;
    }

    /*-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=GETTERS E SETTERS-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=*/

    public MontagemCarga getMestre() {
        return mestre;
    }

    public void setMestre(MontagemCarga mestre) {
        this.mestre = mestre;
    }

    public MontagemCargaPesquisaFacade<MontagemCargaMestre, MontagemCargaDetalhe, MontagemCargaFilter> getMontagemCargaPesquisaFacade() {
        if (this.montagemCargaPesquisaFacade == null) {
            throw new ConfigurationException("Facada de montagem de carga pesquisa não informada.");
        }
        return montagemCargaPesquisaFacade;
    }

    public void setMontagemCargaPesquisaFacade(MontagemCargaPesquisaFacade<MontagemCargaMestre, MontagemCargaDetalhe, MontagemCargaFilter> montagemCargaPesquisaFacade) {
        this.montagemCargaPesquisaFacade = montagemCargaPesquisaFacade;
    }

}
