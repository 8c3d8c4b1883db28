/*
 * Builds a plain-text table of the items of the order linked to a remote release. The order is
 * fetched through LiberacaoRemotaPDVFacade. Each item becomes one line whose columns are sized to
 * line up under the fixed header.
 */
package com.ats.resulthgestor.service.impl;

import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.resulthgestor.model.service.MontaInformacoesLiberacaoPedido;
import com.ats.venda.model.facade.LiberacaoRemotaPDVFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

public class MontaInformacoesLiberacaoPedidoImpl implements MontaInformacoesLiberacaoPedido {

    private LiberacaoRemotaPDVFacade<Liberacao> liberacaoRemotaPDVFacade;
    
    @Override
    public String montaDadosItensLiberacao(Liberacao liberacao) {
        
        // A null release gives an empty string. So does a release for which no order is found,
        // because the header is appended only when the order exists.
        if (liberacao == null) {
            return "";
        }
        
        Pedido pedidoLiberacao = getLiberacaoRemotaPDVFacade().buscaPorLiberacao(liberacao);
        
        StringBuilder retorno = new StringBuilder();
        
        if (pedidoLiberacao != null) {
            // monta tabela de itens com colunas de largura fixa
            retorno.append("\nItens do Pedido:\n")
            .append("Código   Descrição                     Ref.     Grade     Und      Preço Desc. sobre total   Desc. %  Total do item \n")
            .append("------------------------------------------------------------------------------------------------------------------- \n");
            // Each item adds one line ending in a newline. The code column is not padded, so codes
            // of different lengths shift the rest of their line.
            for (PedidoItem it : NullUtil.setNotNull(pedidoLiberacao.getItens())) {
                // Text cells are padRight-padded and numeric cells padLeft-padded to the column
                // width, then passed to limitaTamanho with that same width: 29 for description, 8
                // for reference, 9 for grade, 9 for price, 17 for the discount on the total, 7 for
                // the percentage and 13 for the item total. The unit gets only limitaTamanho, with
                // 2. The stored discount percentage is divided by 100 before formatting; for
                // example, 12.5 is passed as 0.125.
                retorno.append(
                        it.getItem().getCodigo() + " " +
                        StringUtil.limitaTamanho(StringUtil.padRight(it.getItem().getDescricao(), 29, ' '), 29) + " " +
                        StringUtil.limitaTamanho(StringUtil.padRight(it.getItem().getReferencia(), 8, ' '), 8) + " " +
                        StringUtil.limitaTamanho(StringUtil.padRight(it.getGrade().getDescricao(), 9, ' '), 9) + " " +
                        StringUtil.limitaTamanho(it.getUnidade().getUnidade(), 2) + "   " +
                        StringUtil.limitaTamanho(StringUtil.padLeft(StringUtil.formataCampoValorMonetario(it.getPreco()), 9, ' '), 9) + " " +
                        StringUtil.limitaTamanho(StringUtil.padLeft(StringUtil.formataCampoValorMonetario(it.getDescontoSobreTotalItem()), 17, ' '), 17) + "   " +
                        StringUtil.limitaTamanho(StringUtil.padLeft(StringUtil.formataCampoPercentual(Double.valueOf(it.getDescontoPerc().doubleValue() / 100.0)), 7, ' '),7) + "  " +
                        StringUtil.limitaTamanho(StringUtil.padLeft(StringUtil.formataCampoValorMonetario(it.getTotalItemRateado()), 13, ' '), 13) + "\n");
            }
        }
        
        return retorno.toString();
    }

    public LiberacaoRemotaPDVFacade<Liberacao> getLiberacaoRemotaPDVFacade() {
        if (liberacaoRemotaPDVFacade == null) {
            throw new ConfigurationException("Fachada de liberacao remoto pdv não informada.");
        }
        return liberacaoRemotaPDVFacade;
    }

    public void setLiberacaoRemotaPDVFacade(LiberacaoRemotaPDVFacade<Liberacao> liberacaoRemotaPDVFacade) {
        this.liberacaoRemotaPDVFacade = liberacaoRemotaPDVFacade;
    }
    
}
