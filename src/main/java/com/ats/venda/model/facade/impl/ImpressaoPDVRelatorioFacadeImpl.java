/*
 * Prints a point-of-sale order report, choosing between an order layout and a service-order
 * layout. imprime first adjusts the template name from the configured orientation and the filter's
 * reference type. It then checks whether the filter's id matches a service order; if it does, it
 * swaps in the service-order report and data source from the delegation service, and otherwise it
 * keeps the given report and builds order data. After a final template rename, the report goes to
 * the simple report printer. Any Throwable raised along the way is passed to trataExcecaoImpressao
 * instead of propagating directly.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.enumeration.OrientacaoRelatorioPedido;
import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;
import com.ats.venda.service.auxiliar.ImpressaoPedidoDelegationServiceImpl;
import com.ats.venda.service.config.PedidoGeralConfigurationService;
import com.ats.venda.service.config.impl.PedidoGeralConfiguration;

import java.io.OutputStream;
import java.util.Collection;

public class ImpressaoPDVRelatorioFacadeImpl<Filtro extends ImpressaoPDVFilter> extends SimplesRelatorioFacadeImpl<Filtro> {

    private ImpressaoPedidoDelegationServiceImpl impressaoPedidoDelegationService;

    private OrdemServicoBO<OrdemServico> ordemServicoBO;

    private PedidoGeralConfigurationService<PedidoGeralConfiguration> pedidoGeralConfigurationService;

    @Override
    public void imprime(Relatorio rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {
        try {
            DadosRelatorioSimples dados = null;

            // Only in portrait orientation and only for templates whose name lacks NaoFiscal: a
            // refFabricante filter gives pedidoRefFabricanteRetrato, and anything else, including
            // a null reference type, gives pedidoRetrato.
            if (getPedidoGeralConfigurationService().getOrientacaoRelatorio().equals(OrientacaoRelatorioPedido.RETRATO) && !rel.getNomeModelo().contains("NaoFiscal")) {
                if(filtro.getTipoReferenciaImpressao() != null && filtro.getTipoReferenciaImpressao().equals("refFabricante")){
                    rel.setNomeModelo("pedidoRefFabricanteRetrato");
                }else{
                    rel.setNomeModelo("pedidoRetrato");
                }
            }

            // The filter id decides the path: if a service order exists with that id, the report
            // is replaced by the first one listed for impressaoOrdemServico, and any name set
            // above goes with the old report.
            if (isOrdemServico(filtro)) {
                rel = montaRelatorio(false, filtro.getIdPedido(), rel);
                dados = getImpressaoPedidoDelegationService().getImpressaoOrdemServicoDelegation().montaDataSource(rel, new RelatorioOrdemServicoFilter(filtro));
            } else {
                // On the order path montaRelatorio returns rel untouched, so the 0L id is never
                // read.
                rel = montaRelatorio(true, 0L, rel);
                dados = getImpressaoPedidoDelegationService().getImpressaoPedido().montaDataSource(rel, filtro);
            }

            // Runs after the data source is built. Example: portrait with refFabricante sets
            // pedidoRefFabricanteRetrato above, and this line keeps that portrait name.
            if(filtro.getTipoReferenciaImpressao() != null && filtro.getTipoReferenciaImpressao().equals("refFabricante") && !rel.getNomeModelo().contains("NaoFiscal") && !rel.getNomeModelo().equals("pedidoRefFabricanteRetrato")){
                rel.setNomeModelo("pedidoRefFabricante");
            }
            getSimplesRelatorioPrinter().imprime(formato, rel, filtro, opcoes, dados, out);
        } catch (Throwable e) {
            trataExcecaoImpressao(e);
        }
    }

    /**
     * A null isPedido is normalised through NullUtil.booleanNotNull before the branch.
     */
    private Relatorio montaRelatorio(Boolean isPedido, Long idPedido, Relatorio relOriginal) {
        isPedido = NullUtil.booleanNotNull(isPedido);

        if (isPedido) {
            return relOriginal;
        } else {
            RelatorioOrdemServicoFilter filtro = new RelatorioOrdemServicoFilter();
            filtro.setIdPedido(NullUtil.longNotNull(idPedido));

            Collection<Relatorio> relatorios = getImpressaoPedidoDelegationService().getImpressaoOrdemServicoDelegation().listaRelatorios(filtro, "impressaoOrdemServico");
            // Only the first report of the listed collection is used; the rest are ignored.
            return CollectionUtil.primeiro(NullUtil.collectionNotNull(relatorios));
        }
    }

    public Collection<Relatorio> listaRelatorios(String nomeView) {
        return getImpressaoPedidoDelegationService().getImpressaoPedido().listaRelatorios(nomeView);
    }

    private Boolean isOrdemServico(Filtro filtro) {
        // A null id is passed through NullUtil.longNotNull before the lookup; the result is true
        // whenever PersistentUtil.isNull reports the loaded order as not null.
        OrdemServico os = getOrdemServicoBO().buscaPeloId(NullUtil.longNotNull(filtro.getIdPedido()));
        return !PersistentUtil.isNull(os);
    }

    public ImpressaoPedidoDelegationServiceImpl getImpressaoPedidoDelegationService() {
        if (impressaoPedidoDelegationService == null) {
            throw new ConfigurationException("Serviço de relatorio do pdv não configurado corretamente.");
        }
        return impressaoPedidoDelegationService;
    }

    public void setImpressaoPedidoDelegationService(ImpressaoPedidoDelegationServiceImpl impressaoPedidoDelegationService) {
        this.impressaoPedidoDelegationService = impressaoPedidoDelegationService;
    }

    public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
        if (ordemServicoBO == null) {
            throw new ConfigurationException("BO de ordem de servico não configurado corretamente.");
        }
        return ordemServicoBO;
    }

    public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
        this.ordemServicoBO = ordemServicoBO;
    }

    public PedidoGeralConfigurationService<PedidoGeralConfiguration> getPedidoGeralConfigurationService() {
        return pedidoGeralConfigurationService;
    }

    public void setPedidoGeralConfigurationService(PedidoGeralConfigurationService<PedidoGeralConfiguration> pedidoGeralConfigurationService) {
        this.pedidoGeralConfigurationService = pedidoGeralConfigurationService;
    }
}
