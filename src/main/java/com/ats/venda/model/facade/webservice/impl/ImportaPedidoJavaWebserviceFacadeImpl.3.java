/*
 * Builds the item list of a return document from either an NFC-e output note or an ECF coupon.
 * Each requested item is matched by product code against the source items, and the items in this
 * loop are skipped when their remaining returnable quantity is below the requested amount. Their
 * codes are recorded in a set the caller supplies. Each accepted source item becomes a new
 * ItemNota with consecutive sequence numbers, a complement linking it to its origin, the CSOSN
 * from the item decorator and a return CFOP. A missing CSOSN aborts with a ValidationException. A
 * separate helper decides whether a seller is blocked.
 */
package com.ats.venda.model.facade.webservice.impl;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.enumeration.CsosnPadrao;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosDevolucaoDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosDevolucaoNFCeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.newrelic.api.agent.Trace;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.jws.WebService;

import org.apache.log4j.Logger;

/**
 * Web service implementation that builds return documents (devolucoes)
 * from sales data: it fills the item lists of a return from NFC-e and
 * ECF sources and checks whether a seller is blocked.
 */
@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade",
	targetNamespace = "http://www.atsinformatica.com.br")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo>{

	/**
	 * Used only for the warning logged just before the missing-CSOSN exception is thrown.
	 */
	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);

	/**
	 * Replaces the return's item set with a new empty set, so any items already on devolucao are
	 * discarded. For each requested item it scans every note item, and each code match that has
	 * enough quantity produces one return item.
	 */
	@Trace
	private void criaPopulaItensDevolucaoNFCe(DocumentoProprioEntrada devolucao, DocumentoSaida nota, DadosDevolucaoNFCeDelphi dados, Set<String> itensQtdIndisponivel) {

		devolucao.setItens(new HashSet<ItemNota>());
		// Increments only when an item is actually added, so sequences stay contiguous (1, 2, 3…)
		// even when note items are skipped.
		int	seq = 1;

		for(DadosItemJavaImportacaoECF itemNota: dados.getItens()) {
			
			for(ItemNota itNota: NullUtil.collectionNotNull(nota.getItens())) {
				
				// Runs before the code comparison, so this query is made for every pair of
				// requested item and note item. Example: note quantity 5, already returned 2,
				// gives 3 available; a request for 4 is rejected.
				Double qtdItemJaDevolvida = getDocumentoProprioEntradaFacade().buscaQuantidadeItensDevolvidos(itNota.getId());
				Double qtdDisponivel = (itNota.getQuantidade().doubleValue() - qtdItemJaDevolvida);
				Item item = itNota.getItem();
				
				// Unwraps the persistence proxy so the code comparison and the later setItem work
				// on the real entity.
				if(PersistentUtil.isProxy(item)) {
					item = (Item) PersistentUtil.deproxy(item, Item.class);
				}

				// The requested code is zero-padded to 8 characters before comparing, e.g. "123"
				// becomes "00000123"; non-matching items are ignored silently.
				if(!StringUtil.padLeft(itemNota.getCodProd(), 8, '0').equals(item.getCodigo())) {
					
					continue;
					
				}else if(NullUtil.doubleNotNull(qtdDisponivel) < itemNota.getQtde()) {

					// Collected in a Set, so a code rejected several times is reported once.
					itensQtdIndisponivel.add(item.getCodigo());
					continue;
				}

				// The decorator is the only source of the CSOSN set on the new item.
				ItemDecorator<Item> itemDec = decoraItem(item);

				ItemNota it = new ItemNota();
				it.setSequencia(seq);
				it.setNota(devolucao);
				it.setItem(item);
				it.setGrade((RelacionamentoGrade) PersistentUtil.deproxy(itNota.getGrade(), RelacionamentoGrade.class));
				it.setPreco(itNota.getPreco());
				it.setPrecoConvertido(itNota.getPrecoConvertido());
				// Quantity and totals are copied from the note item itself, not from the requested
				// quantity.
				it.setQuantidade(itNota.getQuantidade());
				it.setQuantidadeConvertida(itNota.getQuantidadeConvertida());
				it.setTotalItem(itNota.getTotalItem());
				it.setTotalRateado(itNota.getTotalRateado());
				
				// Seta o CSOSN do item inicialmente cadastrado
				it.setCsosn(itemDec.getCsosn()); 
				it.setUnidade(item.getUnidade());

				// A new list is created so the return does not share the note's list object,
				// though the serial entries themselves are the same references.
				if(!NullUtil.isEmpty(itNota.getSeriaisDigitados())) {

					it.setSeriaisDigitados(new ArrayList<>());
					it.getSeriaisDigitados().addAll(itNota.getSeriaisDigitados());
				}

				// A null bonus flag is treated as not bonified.
				if(itNota.getItemBonificado() != null && itNota.getItemBonificado()) {

					it.setItemBonificado(true);
				}else {

					it.setItemBonificado(false);
				}

				it.setDescontoItem((itNota.getDescontoItem()));

				// Links the new item back to the note item it returns, via itemNotaOrigem.
				ComplementoItemNotaDocProprio complemento = new ComplementoItemNotaDocProprio();
				complemento.setItemNota(it);
				complemento.setItemNotaOrigem(itNota);

				// Items without a CSOSN are never added; instead the whole method stops with the
				// exception below.
				if(it.getCsosn() != null) {

					CsosnPadrao csosn = CsosnPadrao.doCSOSN(it.getCsosn().getCodigoCSOSN());
					
					// For CSOSNs without ICMS, the ICMS base percentage and rate are forced to
					// zero, creating the IcmsItem first if absent.
					if(!csosn.isIcms()) { // SE NAO FOR UM CSOSN DE ICMS

						if(it.getIcm() == null) {

							it.setIcm(new IcmsItem());
						}

						it.getIcm().setBasePerc(BigDecimalUtil.ZERO);
						it.getIcm().setAliquota(BigDecimalUtil.ZERO);
					}

					// Takes the first CFOP of the CSOSN marked as a return CFOP; if none is
					// marked, no CFOP is set here.
					for(CFOP cfop : NullUtil.setNotNull(it.getCsosn().getCfops())) {

						if(NullUtil.booleanNotNull(cfop.getDevolucao())) {
							
							it.setCfop(cfop);
							break;
						}
					}

					it.setComplemento(complemento);

					devolucao.getItens().add(it);
					seq++;
					
				} else {

					logger.warn("------------- ITEM DO CUPOM FISCAL PARA DEVOLUÇÃO NÃO POSSUI CSOSN ------------------------");

					throw new ValidationException(MessageFormat.format("A devolução: {0} - {1} gerando em (data/hora:{2}) na filial:{3} foi abortada pois o item {4} não identificou o CSOSN " + "configurado.", dados.getSerie(), dados.getNota(), dados.getDataHoraCupom(), dados.getFilial(), it.getItem().getCodigo()));
				}
			}
		}
	}


	/**
	 * Same matching flow as the NFC-e variant, but the source is the coupon's PedidoItem list and
	 * the quantity comes from the request. Previously set items on devolucao are replaced.
	 */
	@Trace
	private void criaPopulaItensDevolucao(DocumentoProprioEntrada devolucao, CupomFiscal cupomDevolvido, DadosDevolucaoDelphi dados, Set<String> itensQtdIndisponivel) {

		devolucao.setItens(new HashSet<>());
		int	seq = 1;

		for(DadosItemJavaImportacaoECF itemECF: dados.getItens()) {
			
			for(PedidoItem pdi: NullUtil.setNotNull(cupomDevolvido.getItens())) {
				
				// Uses the ECF-specific lookup keyed by the coupon item id rather than a note item
				// id.
				Double qtdItemJaDevolvida = getDocumentoProprioEntradaFacade().buscaQuantidadeItensDevolvidosECF(pdi.getId());
				Double qtdItemDisponivel = (pdi.getQuantidade() - qtdItemJaDevolvida);
				Item item = (Item) PersistentUtil.deproxy(pdi.getItem(), Item.class);

				if(!StringUtil.padLeft(itemECF.getCodProd(), 8, '0').equals(item.getCodigo())) {
					
					continue;
					
				}else if(NullUtil.doubleNotNull(qtdItemDisponivel) < itemECF.getQtde()) {

					itensQtdIndisponivel.add(item.getCodigo());
					continue;
				}

				ItemDecorator<Item> itemDec = decoraItem(item);

				ItemNota it = new ItemNota();
				it.setSequencia(seq);
				it.setNota(devolucao);
				it.setItem(item);
				it.setGrade((RelacionamentoGrade) PersistentUtil.deproxy(pdi.getGrade(), RelacionamentoGrade.class));
				it.setPreco(BigDecimal.valueOf(pdi.getPreco().doubleValue()));
				it.setPrecoConvertido(BigDecimal.valueOf(pdi.getPrecoConvertido().doubleValue()));
				// Quantity comes from the request, and the total is recomputed as converted price
				// times quantity, e.g. 10.50 × 2 = 21.00.
				it.setQuantidade(BigDecimal.valueOf(itemECF.getQtde().doubleValue()));
				it.setQuantidadeConvertida(BigDecimal.valueOf(itemECF.getQtde().doubleValue()));
				it.setTotalItem(it.getPrecoConvertido().multiply(it.getQuantidadeConvertida()));
				it.setTotalRateado(BigDecimal.valueOf(itemECF.getTotalItemRateado().doubleValue()));
				
				// Seta o CSOSN do item inicialmente cadastrado
				it.setCsosn(itemDec.getCsosn()); 

				// Picks the output unit matching the coupon item's unit; if several match the last
				// one wins, and if none match the unit stays unset.
				for(UnidadeItem ui: ((Produto)it.getItem()).getUnidadesSaida()) {
					
					if(ui.getUnidade().equals(pdi.getUnidade())) {

						it.setUnidade(ui);
					}
				}

				// Coupon serials are rebuilt as new ItemNotaSerial objects, each pointing back to
				// the new item.
				if(!NullUtil.isEmpty(pdi.getSeriaisPedido())) {

					it.setSeriaisDigitados(new ArrayList<>());
					
					for(SerialPedido sp: pdi.getSeriaisPedido()) {

						ItemNotaSerial ser = new ItemNotaSerial();
						ser.setItemNota(it);
						ser.setSerial(sp.getSerial());
						it.getSeriaisDigitados().add(ser);
					}
				}

				if(pdi.getItemBonificado() != null && pdi.getItemBonificado()) {

					it.setItemBonificado(true);
				}else {

					it.setItemBonificado(false);
				}

				// Discount value and percentage go through the unit-price and percent scaling
				// helpers.
				it.getDescontoItem().setValor(BigDecimalUtil.unitaryPrice(pdi.getDescontoValor()));
				it.getDescontoItem().setPercentual(BigDecimalUtil.percent(pdi.getDescontoPerc()));
				
				// For telephony items, the discount over total is the sum of the item, operator
				// and exemption discounts, each scaled to currency first.
				if(pdi instanceof PedidoItemTelefonia) {
					
					it.getDescontoItem().setDescontoValorSobreTotal(
							BigDecimalUtil.currency(pdi.getDescontoSobreTotalItem()).
							add(BigDecimalUtil.currency(((PedidoItemTelefonia)pdi).getDescontoOperadora())).
							add(BigDecimalUtil.currency(((PedidoItemTelefonia)pdi).getDescontoDesoneracao())));
					
				}else {
				
					it.getDescontoItem().setDescontoValorSobreTotal(BigDecimalUtil.currency(pdi.getDescontoSobreTotalItem()));
				}

				ComplementoItemNotaDocProprio complemento = new ComplementoItemNotaDocProprio();
				complemento.setItemNota(it);
				// Here the complement points to the originating coupon PedidoItem instead of a
				// note item.
				complemento.setPedidoItemOrigem(pdi);

				if(it.getCsosn() != null) {

					CsosnPadrao csosn = CsosnPadrao.doCSOSN(it.getCsosn().getCodigoCSOSN());

					if(!csosn.isIcms()) { // SE NAO FOR UM CSOSN DE ICMS

						if(it.getIcm() == null) {

							it.setIcm(new IcmsItem());
						}

						it.getIcm().setBasePerc(BigDecimalUtil.ZERO);
						it.getIcm().setAliquota(BigDecimalUtil.ZERO);
					}

					for(CFOP cfop : NullUtil.setNotNull(it.getCsosn().getCfops())) {

						if(NullUtil.booleanNotNull(cfop.getDevolucao())) {
							
							it.setCfop(cfop);
							break;
						}
					}

					it.setComplemento(complemento);

					devolucao.getItens().add(it);
					seq++;
					
				} else {

					logger.warn("------------- ITEM DO CUPOM FISCAL PARA DEVOLUÇÃO NÃO POSSUI CSOSN ------------------------");

					// Identifies the return by its own COO and the returned coupon's COO.
					throw new ValidationException(MessageFormat.format("A devolução: {0} do cupom fiscal:{1} gerando em (data/hora:{2}) na filial:{3} foi abortada pois o item {4} não identificou o CSOSN " + "configurado.", dados.getCoo(), dados.getCooDevolvido(), dados.getDataHoraCupom(), dados.getFilial(), it.getItem().getCodigo()));
				}
			}
		}
	}

	/**
	 * Método responsavel por realizar a checagem o vendedor está bloqueado ou não
	 * 
	 * @param vendedor : Vendedor
	 * @return Boolean
	 */
	private Boolean isVendedorBloqueado(Vendedor vendedor) {

		Boolean retorno = false;

		if(vendedor != null) {

			// A null seller is never blocked; otherwise the seller counts as blocked when ativo is
			// not true or bloqueado is true.
			if(!NullUtil.booleanNotNull(vendedor.getAtivo()) || NullUtil.booleanNotNull(vendedor.getBloqueado())) {
				retorno = true;
			}
		}

		return retorno;
	}
}
