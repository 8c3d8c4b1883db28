/*
 * Turns the items a user picked from earlier source documents (orders, fiscal coupons, or NF/NFC-e
 * note lines) into new lines of an incoming fiscal document. salvar keeps only the selected
 * auxiliary rows and reloads their items. For own incoming documents it also rejects duplicates
 * and bad return quantities before building anything. Each new line gets a temporary negative id,
 * copies item, grade, price, discount, taxes and serials from its source, and is totaled, which
 * also adds to the document's running totals. It then receives default PIS/COFINS/ICMS from the
 * product's tax setup, and all lines are appended to the document together at the end.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.auxiliar.ItemDocumentoOrigemAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoItemDocOrigemFilter;
import com.ats.documentofiscal.view.helper.SelecaoItemDocumentoOrigemHelper;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedidoDevolucao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Dialog helper generic over the selection filter, the dialog bean and the incoming document being
 * edited; getPojo() is that document and getItens() the candidate source rows shown in the dialog.
 */
public class DocumentoEntradaSelecaoItensDocOrigemHelperImpl<Filter extends SelecaoItemDocOrigemFilter, Bean extends DialogoBean, Pojo extends DocumentoEntrada> 
	extends SelecaoItemDocumentoOrigemHelperImpl<Filter, Bean, Pojo> implements SelecaoItemDocumentoOrigemHelper<Filter, Bean> {

	/**
	 * Collaborators are injected through the setters below; each getter throws
	 * ConfigurationException when its field is still null, so a missing wiring only fails on the
	 * path that first uses it.
	 */
	private ItemNotaBO<ItemNota> itemNotaBO;
	private ItemBO<Item> itemBO;
	private PessoaBO<Pessoa> pessoaBO;
	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
	private ComplementoSerialService<ComplementoSerial> complementoSerialService;

	@Override
	public String salvar() {
		BigDecimal totalItensOriginal = null;
		BigDecimal totalProdutosOriginal = null;
		try {
			// An empty or null list is replaced so the duplicate scan, the minimum-id lookup and
			// the final addAll all work on a real collection.
			if (NullUtil.isEmpty(getPojo().getItens())) {
				getPojo().setItens(new ArrayList<>());
			}
			
			Collection<ItemNota> itens = new ArrayList<>();
			Collection<ItemDocumentoOrigemAuxiliar> itensSelecionados = new ArrayList<>();
			
			// A null selection flag counts as not selected.
			for (ItemDocumentoOrigemAuxiliar itemDoc : NullUtil.collectionNotNull(getItens())) {			
				if (NullUtil.booleanNotNull(itemDoc.isSelecionado())) {
					itensSelecionados.add(itemDoc);
				}
			}
			
			// Items are reloaded before validation because the error messages read their code and
			// description; existing document lines are reloaded too.
			inicializaItensSelecionados(itensSelecionados);
			inicializaItensNota(getPojo().getItens());

			// The reloading above still runs when nothing is selected; only then does the empty
			// selection abort the save.
			if (NullUtil.isEmpty(itensSelecionados)) {
				throw new ValidationException("Para salvar é obrigatório selecionar pelo menos um item.");
			}
			
			// Duplicate and quantity checks apply only to DocumentoProprioEntrada; other incoming
			// document types skip straight to building lines.
			if (getPojo() instanceof DocumentoProprioEntrada) {
				Collection<ItemNota> itensNota = getPojo().getItens();
				ListaMensagens msg = new ListaMensagens();
				
				for (ItemDocumentoOrigemAuxiliar itemDocAuxiliar : itensSelecionados) {

					for (ItemNota itemNota : NullUtil.collectionNotNull(itensNota)) {						
						// Each existing line that points at the same source produces one error,
						// and its item is reloaded so the message can show code and description.
						if (itemDocCorrespondeItemNota(itemDocAuxiliar, itemNota)) {							itemNota.setItem(getItemBO().busca(itemNota.getItem()));
							msg.adicionarErro("O item " + itemNota.getItem().getCodigo() + " - " + itemNota.getItem().getDescricao() + " já foi adicionado.");
						}
					}
					
					// A null quantity counts as 0 and fails here; a row can fail both this check
					// and the availability check below.
					if (NullUtil.doubleNotNull(itemDocAuxiliar.getQuantidadeDevolver()) <= 0) {
						msg.adicionarErro("O item " + itemDocAuxiliar.getItem().getCodigo() + " - " + itemDocAuxiliar.getItem().getDescricao() + " deve ter a quantidade a devolver " 
								+ " maior que zero.");
					}
					
					// For example, returning 5 when 3 are available adds an error, while returning
					// exactly 3 passes.
					if (NullUtil.doubleNotNull(itemDocAuxiliar.getQuantidadeDevolver()) > itemDocAuxiliar.getQuantidadeDisponivel()) {
						msg.adicionarErro("O item " + itemDocAuxiliar.getItem().getCodigo() + " - " + itemDocAuxiliar.getItem().getDescricao() + " deve ter a quantidade a devolver " 
								+ " menor ou igual a quantidade disponível.");
					}
				}
				
				// Errors from all selected rows are gathered in one list and handled together
				// here, before any line is built.
				ValidationUtil.trataMensagens(msg);
				
			}
			
			ItemNota itemNota = new ItemNota();
			// ids negativos identificam itens ainda não persistidos
			long proximoId = Math.min(0, PersistentUtil.minimoId(getPojo().getItens())) - 1L;
			totalItensOriginal = getPojo().getValorNF().getTotalNF().getValorTotalItens();
			totalProdutosOriginal = getPojo().getValorNF().getTotalNF().getValorTotalProdutos();
			
			for (ItemDocumentoOrigemAuxiliar itemDoc : NullUtil.collectionNotNull(itensSelecionados)) {	
				itemNota = new ItemNota();                         
				itemNota.setId(proximoId--);

				// Rows whose source is not an NF or NFC-e (orders and fiscal coupons) are built
				// from the order item; the else branch builds from a fiscal note line.
				if (!itemDoc.getTipoPedido().equals(TipoPedidoDevolucao.NF) && 
					!itemDoc.getTipoPedido().equals(TipoPedidoDevolucao.NFC_E)) {
					
					// The source document is reloaded through the BO matching its concrete type so
					// its item list can be walked below; electronic coupons are told apart from
					// plain coupons inside the coupon branch.
					if ((Object) itemDoc.getDoctoPedido() instanceof Pedido) {
						itemDoc.setDoctoPedido((DoctoPedidoDevolucao) getPedidoBO().busca((Pedido) (Object) itemDoc.getDoctoPedido()));
					}
					else if (itemDoc.getDoctoPedido() instanceof CupomFiscal) {
						if (itemDoc.getDoctoPedido() instanceof CupomFiscalEletronico) {
							itemDoc.setDoctoPedido((DoctoPedidoDevolucao) getCupomFiscalEletronicoBO().busca((CupomFiscalEletronico) itemDoc.getDoctoPedido()));
						}
						else {
							itemDoc.setDoctoPedido((DoctoPedidoDevolucao) getCupomFiscalBO().busca((CupomFiscal) itemDoc.getDoctoPedido()));
						}
					}
					
					// Swaps the row's order item for the instance with the same id in the reloaded
					// document; if no id matches, the original reference is kept.
					for (PedidoItem pedidoItem : itemDoc.getDoctoPedido().getItens()) {
						if (pedidoItem.getId().equals(itemDoc.getPedidoItem().getId())) {
							itemDoc.setPedidoItem(pedidoItem);
						}
					}
					
					itemNota.setItem(itemDoc.getPedidoItem().getItem());
					itemNota.setGrade(itemDoc.getPedidoItem().getGrade());
					itemNota.setQuantidade(BigDecimal.valueOf(itemDoc.getQuantidadeDevolver().doubleValue()));
					itemNota.setPreco(BigDecimal.valueOf(itemDoc.getPedidoItem().getPreco().doubleValue()));
					itemNota.setDescontoItem(new DescontoItem());
					// This value is overwritten two lines down, but getDescontoItemDocumento reads
					// it, so the order of these assignments matters.
					itemNota.getDescontoItem().setDescontoValorSobreTotal(BigDecimal.valueOf(itemDoc.getPedidoItem().getDescontoValor().doubleValue()));
					itemNota.getDescontoItem().setPercentual(BigDecimal.valueOf(itemDoc.getPedidoItem().getDescontoPerc().doubleValue()));
					// Adds the order item's discount over the total to the discount value just
					// set, e.g. 5 from the item plus 2 over the total gives 7.
					itemNota.getDescontoItem().setDescontoValorSobreTotal(getDescontoItemDocumento(itemNota, itemDoc));
					
					// Totals are computed before ICMS is set; they feed the document totals
					// immediately.
					totalizaDadosItem(itemNota);
					
					// ICMS starts at zero here, and preencheImpostosPadrao later resets it again
					// from the product's tax setup.
					itemNota.setIcm(new IcmsItem());
					itemNota.getIcm().setAliquota(BigDecimalUtil.ZERO);
					itemNota.getIcm().setBasePerc(BigDecimalUtil.ZERO);
					
					// Serials are rebuilt as new ItemNotaSerial objects tied to the new line;
					// setItemNota must come before preencheComplementoSerial, which reads the item
					// through the serial's line.
					if (!NullUtil.isEmpty(itemDoc.getPedidoItem().getSeriaisPedido())) {
						Collection<ItemNotaSerial> seriais = new ArrayList<>();
						for (SerialPedido pedidoItemSerial : itemDoc.getPedidoItem().getSeriaisPedido()) {
							ItemNotaSerial itemNotaSerial = new ItemNotaSerial();
							itemNotaSerial.setSerial(pedidoItemSerial.getSerial());
							itemNotaSerial.setItemNota(itemNota);
							preencheComplementoSerial(itemNotaSerial);
							seriais.add(itemNotaSerial);
						}
						itemNota.setSeriaisDigitados(seriais);
					}
					
					// The complement links the new line to its source order item;
					// itemDocCorrespondeItemNota reads this link to detect duplicates on later
					// saves.
					ComplementoItemNotaDocProprio compItemDocProprio = new ComplementoItemNotaDocProprio();
					compItemDocProprio.setPedidoItemOrigem(itemDoc.getPedidoItem());
					compItemDocProprio.setItemNota(itemNota);
					itemNota.setComplemento(compItemDocProprio);
					itemNota.setNota((DocumentoFiscal) getPojo());
					
				}
				else {
					// The source note line is reloaded so its taxes, discount and serials can be
					// read.
					itemDoc.setItemNota(getItemNotaBO().busca(itemDoc.getItemNota()));
					itemNota.setItem(itemDoc.getItemNota().getItem());
					itemNota.setGrade(itemDoc.getItemNota().getGrade());
					itemNota.setIcm(new IcmsItem());
					itemNota.getIcm().setAliquota(itemDoc.getItemNota().getIcm().getAliquota());
					itemNota.getIcm().setBasePerc(itemDoc.getItemNota().getIcm().getBasePerc());
					
					if (itemDoc.getItemNota().getIpi() != null && !NullUtil.isEmpty(itemDoc.getItemNota().getIpi().getCst())) {
						itemNota.setIpi(new IpiItem());
						// IPI is copied only when the source has an IPI CST, and that CST is
						// converted to its incoming counterpart.
						itemNota.getIpi().setCst(getItemNotaBO().transformaCstIpiParaEntrada(itemDoc.getItemNota().getIpi().getCst()));
						EnquadramentoIPI enquadramentoIPI = itemDoc.getItemNota().getIpi().getEnquadramentoIPI();
						// A proxied framing entity is replaced by the real object before it is
						// attached to the new line.
						if (enquadramentoIPI !=  null && PersistentUtil.isProxy(enquadramentoIPI)) {
							enquadramentoIPI = PersistentUtil.deproxy(enquadramentoIPI, EnquadramentoIPI.class);
						}
						itemNota.getIpi().setEnquadramentoIPI(enquadramentoIPI);
						itemNota.getIpi().setAliquota(itemDoc.getItemNota().getIpi().getAliquota());
					}
					
					// ST is copied only when the source line has both a CST and an ST record.
					if (itemDoc.getItemNota().getCst() != null) {					
						itemNota.setCst(itemDoc.getItemNota().getCst());
						
						if (itemDoc.getItemNota().getSt() != null) {
							itemNota.setSt(new STItem());
							preencheST(itemNota.getSt(), itemDoc.getItemNota());
						}			
					}
					itemNota.setQuantidade(BigDecimal.valueOf(itemDoc.getQuantidadeDevolver().doubleValue()));
					// The price is reused as the source's BigDecimal, unlike the order branch,
					// which builds it from a double.
					itemNota.setPreco(itemDoc.getItemNota().getPreco());
					if (itemDoc.getItemNota().getDescontoItem() != null) {
						itemNota.setDescontoItem(new DescontoItem());
						itemNota.getDescontoItem().setDescontoValorSobreTotal(itemDoc.getItemNota().getDescontoItem().getDescontoValorSobreTotal());
						itemNota.getDescontoItem().setPercentual(itemDoc.getItemNota().getDescontoItem().getPercentual());
					}
					// IPI is already set in this branch, so totalization also computes its value;
					// when the source has no discount, none is copied.
					totalizaDadosItem(itemNota);
					
					// The serial collection is initialized before the emptiness check so lazily
					// loaded serials are seen.
					PersistentUtil.inicializa(itemDoc.getItemNota().getSeriaisDigitados());
					if (!NullUtil.isEmpty(itemDoc.getItemNota().getSeriaisDigitados())) {
						Collection<ItemNotaSerial> seriais = new ArrayList<>();
						for (ItemNotaSerial serialItemNota : itemDoc.getItemNota().getSeriaisDigitados()) {
							ItemNotaSerial itemNotaSerial = new ItemNotaSerial();
							itemNotaSerial.setSerial(serialItemNota.getSerial());
							itemNotaSerial.setItemNota(itemNota);
							preencheComplementoSerial(itemNotaSerial);
							seriais.add(itemNotaSerial);
						}
						itemNota.setSeriaisDigitados(seriais);
					}
					
					ComplementoItemNotaDocProprio compItemDocProprio = new ComplementoItemNotaDocProprio();
					// Links the new line to its source note line, which is the key for the
					// duplicate check.
					compItemDocProprio.setItemNotaOrigem(itemDoc.getItemNota());
					compItemDocProprio.setItemNota(itemNota);
					itemNota.setComplemento(compItemDocProprio);
					itemNota.setNota((DocumentoFiscal) getPojo());
					
				}
				
				// Runs for both branches and overwrites PIS/COFINS and ICMS, so the ICMS copied
				// from a note line does not survive; copied ST survives unless the product's rate
				// is of type ST_PADRAO.
				preencheImpostosPadrao(itemNota);
				itens.add(itemNota);
			}

			// Lines are appended only after every selected row was built, so a failure mid-loop
			// adds none of them.
			getPojo().getItens().addAll(itens);
			totalItensOriginal = null;
			
			limpa();
			ocultar();
			
			// The success message asks the user to review the taxes, since defaults replaced the
			// copied values.
			getMessageService().info("Itens adicionados com sucesso. Favor ajustar os impostos dos mesmos.");
		} catch (Exception e) {
			if (totalItensOriginal != null) {
				getPojo().getValorNF().getTotalNF().setValorTotalItens(totalItensOriginal);
				getPojo().getValorNF().getTotalNF().setValorTotalProdutos(totalProdutosOriginal);
			}
			getMessageService().exception(e);
		}
		return null;
	}

	/**
	 * Copies ST rate and base; when the source MVA is not positive it is derived from the ST base
	 * against the note's own base.
	 */
	private void preencheST(STItem stItem, ItemNota itemAux) {
		stItem.setAliquota(itemAux.getSt().getAliquota());
		stItem.setBasePerc(itemAux.getSt().getBasePerc());
		if (!BigDecimalUtil.isPositive(itemAux.getSt().getMva())) {
			
			// Base is item total plus IPI, rateio freight, insurance and accessory expenses, PIS
			// and COFINS.
			BigDecimal valorBaseNotaImportada = itemAux.getTotalItem().add(itemAux.getIpi().getValor()).add(itemAux.getRateio().getFreteRateado())
					.add(itemAux.getRateio().getSeguroRateado()).add(itemAux.getRateio().getDespesaAcessoriaRateada())
					.add(itemAux.getPis().getValor()).add(itemAux.getCofins().getValor());
			// Example: ST base 1400 over a base of 1000 gives 1.4000, minus 1 is 0.4000, times 100
			// gives an MVA of 40; a zero base makes the division throw, which salvar reports.
			stItem.setMva(itemAux.getSt().getBaseValor().divide(valorBaseNotaImportada, 4, RoundingMode.HALF_UP).subtract(new BigDecimal(1)).multiply(BigDecimalUtil.CEM));
		}
	}

	/**
	 * Looks up the stored complement for this serial and item; when none is found the serial's
	 * attributes stay unset.
	 */
	private void preencheComplementoSerial(ItemNotaSerial itemNotaSerial) {
		ComplementoSerial cs = getComplementoSerialService().buscaComplemento(itemNotaSerial.getSerial(), itemNotaSerial.getItemNota().getItem());
		
		if (cs != null) {
			itemNotaSerial.setAtributos(ClassUtil.copiaObjeto(cs.getAtributos()));
		}
	}

	/**
	 * With no item nothing changes; a product with tax setup gets its entry PIS/COFINS, and
	 * everything else gets empty CSTs, zero rates and cleared ICMS.
	 */
	private void preencheImpostosPadrao(ItemNota itemNota) {
		Item item = itemNota.getItem();
		
		if (item == null) {
			return;
		}
		
		if (item instanceof Produto && ((Produto)item).getImposto() != null) {
			ImpostoProduto imposto = ((Produto)item).getImposto();
			
			PisProduto pisEntrada = imposto.getPisEntrada();
			CofinsProduto cofinsEntrada = imposto.getCofinsEntrada();
			
			// A missing entry PIS or COFINS setup yields an empty CST and zero rate.
			itemNota.getPis().setCst(pisEntrada == null ? "" : pisEntrada.getCst());
			itemNota.getPis().setAliquota(pisEntrada == null ? BigDecimal.ZERO : pisEntrada.getAliquota());
			itemNota.getCofins().setCst(cofinsEntrada == null ? "" : cofinsEntrada.getCst());
			itemNota.getCofins().setAliquota(cofinsEntrada == null ? BigDecimal.ZERO : cofinsEntrada.getAliquota());
			
			IcmsGeral aliquota = null;
			
			// The ICMS rate is only looked up when the document has a person and a branch can be
			// resolved; both are reloaded before the lookup.
			if (getPojo().getPessoa() != null && getFilialSelecionada() != null) {
				aliquota = getImpostoProdutoBO().determinaAliquota(imposto, getPessoaBO().busca(getPojo().getPessoa()), 
						getPessoaBO().busca(getFilialSelecionada()));
			}

			// ICMS and ST are always reset first, so when no rate is found the line keeps only the
			// reset defaults.
			limpaIcms(itemNota);
			
			if (aliquota != null) {
				// The rate's ST type decides which block receives base, rate and MVA: regular ST
				// (plus CEST), ST outside the note, or plain ICMS.
				switch (aliquota.getTipoST()) {
				case ST_PADRAO:
					itemNota.getSt().setBasePerc(aliquota.getBase());
					itemNota.getSt().setAliquota(aliquota.getAliquota());
					itemNota.getSt().setMva(aliquota.getMva());
					preencheCestProdutoST(itemNota);
					break;
				case ST_FORA_NF:
					itemNota.getStForaNF().setBasePerc(aliquota.getBase());
					itemNota.getStForaNF().setAliquota(aliquota.getAliquota());
					itemNota.getStForaNF().setMva(aliquota.getMva());
					break;
				default:
					itemNota.getIcm().setBasePerc(aliquota.getBase());
					itemNota.getIcm().setAliquota(aliquota.getAliquota());
					break;
				}
			}
		}
		else {
			itemNota.getPis().setCst("");
			itemNota.getPis().setAliquota(BigDecimal.ZERO);
			itemNota.getCofins().setCst("");
			itemNota.getCofins().setAliquota(BigDecimal.ZERO);
			
			limpaIcms(itemNota);
		}
	}
	
	/**
	 * CEST is filled only for products whose line has a positive ST rate and no CEST yet, and a
	 * proxied CEST is replaced by the real object.
	 */
	private void preencheCestProdutoST(ItemNota itemNota) {
		if (itemNota.getItem() instanceof Produto && itemNota.getSt() != null && BigDecimalUtil.isPositive(itemNota.getSt().getAliquota()) && itemNota.getCest() == null) {
			Cest cest = ((Produto) itemNota.getItem()).getCest();
			if (cest != null && PersistentUtil.isProxy(cest)) {
				cest = PersistentUtil.deproxy(cest, Cest.class);
			}
			itemNota.setCest(cest);
		}
	}

	/**
	 * Example: quantity 2, price 50, fixed discount 5 and 10 percent give gross 100, percent
	 * discount 10, total discount 15, item total 85 and unit value 42.50.
	 */
	private void totalizaDadosItem(ItemNota itemNota) {
		BigDecimal totalDesconto = BigDecimal.ZERO;
		if (itemNota.getDescontoItem() != null) {
			BigDecimal valorTotalItem = itemNota.getQuantidade().multiply(itemNota.getPreco());
			
			BigDecimal descontoValor = itemNota.getDescontoItem().getDescontoValorSobreTotal();
			BigDecimal percentualDesconto = itemNota.getDescontoItem().getPercentual();
			BigDecimal valorDescontoPercentual = valorTotalItem.multiply(percentualDesconto.divide(new BigDecimal(100)));
	
			totalDesconto = descontoValor.add(valorDescontoPercentual);
			itemNota.getDescontoItem().setTotalDesconto(totalDesconto);
		}
		itemNota.setTotalItem(itemNota.getQuantidade().multiply(itemNota.getPreco()).subtract(totalDesconto));
		// Divides by the quantity, so a zero quantity throws ArithmeticException.
		itemNota.setTotalRateado(itemNota.getTotalItem().divide(itemNota.getQuantidade(), 2, RoundingMode.HALF_UP));
		
		BigDecimal totalItens = getPojo().getValorNF().getTotalNF().getValorTotalItens();
		BigDecimal totalProdutos = getPojo().getValorNF().getTotalNF().getValorTotalProdutos();
		
		// Each call adds the item total to the document's item and product totals, so totaling the
		// same line twice counts it twice.
		getPojo().getValorNF().getTotalNF().setValorTotalItens(totalItens.add(itemNota.getTotalItem()));
		getPojo().getValorNF().getTotalNF().setValorTotalProdutos(totalProdutos.add(itemNota.getTotalItem()));
		
		if (BigDecimalUtil.isPositive(itemNota.getIpi().getAliquota())) {
			// IPI value is rate times item total over 100, rounded to 2 places, e.g. 10 percent of
			// 85 gives 8.50.
			itemNota.getIpi().setValor(itemNota.getIpi().getAliquota().multiply(itemNota.getTotalItem()).divide(BigDecimalUtil.CEM, 2, RoundingMode.HALF_UP));
		}
	}

	/**
	 * Replaces each existing line's item with the instance fetched by the item BO.
	 */
	private void inicializaItensNota(Collection<ItemNota> itens) {
		for (ItemNota itemNota : NullUtil.collectionNotNull(itens)) {			
			itemNota.setItem(getItemBO().busca(itemNota.getItem()));
		}
	}

	private void inicializaItensSelecionados(Collection<ItemDocumentoOrigemAuxiliar> itensSelecionados) {
		for (ItemDocumentoOrigemAuxiliar itemDoc : itensSelecionados) {			
			itemDoc.setItem(getItemBO().busca(itemDoc.getItem()));
		}
	}

	/**
	 * Order-type rows match on the order item id and NF/NFC-e rows on the source note line id;
	 * lines without a complement never match, and the complement is assumed to be a
	 * ComplementoItemNotaDocProprio.
	 */
	private boolean itemDocCorrespondeItemNota(ItemDocumentoOrigemAuxiliar itemDoc, ItemNota itemNota) {
		if (itemNota.getComplemento() != null) {					
			ComplementoItemNotaDocProprio complemento = (ComplementoItemNotaDocProprio) itemNota.getComplemento();
			if (!itemDoc.getTipoPedido().equals(TipoPedidoDevolucao.NF) &&  !itemDoc.getTipoPedido().equals(TipoPedidoDevolucao.NFC_E)) {
				if (complemento.getPedidoItemOrigem() != null) {
					if (itemDoc.getPedidoItem().getId().equals(complemento.getPedidoItemOrigem().getId())) {
						return true;
					}
				}				
			}
			else {
				if (complemento.getItemNotaOrigem() != null) {
					if (itemDoc.getItemNota().getId().equals(complemento.getItemNotaOrigem().getId())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Resets ICMS using the branch from the access service, not the document's branch: base 0
	 * under the Simples regime, otherwise 100, always with a zero rate.
	 */
	private void limpaIcms(ItemNota itemNota) {
		Filial filial = getAcessoService().getFilial();
		if (RegimeTributario.isSimples(filial.getRegimeTributario())) {
			itemNota.getIcm().setBasePerc(BigDecimalUtil.ZERO);
		}
		else {
			itemNota.getIcm().setBasePerc(BigDecimalUtil.CEM);
		}
		
		itemNota.getIcm().setAliquota(BigDecimal.ZERO);
		
		// ST is reset only when its MVA is null, so an ST already carrying an MVA keeps its
		// values; ST outside the note is always reset.
		if (itemNota.getSt().getMva() == null) {
			itemNota.getSt().setBasePerc(BigDecimalUtil.CEM);
			itemNota.getSt().setAliquota(BigDecimal.ZERO);
			itemNota.getSt().setMva(BigDecimal.ZERO);
		}
		
		itemNota.getStForaNF().setBasePerc(BigDecimalUtil.CEM);
		itemNota.getStForaNF().setAliquota(BigDecimal.ZERO);
		itemNota.getStForaNF().setMva(BigDecimal.ZERO);
	}
	
	@Override
	public String exibir() {
		// The dialog opens only when the document already has a person, since duplicate and person
		// checks depend on it.
		if (getPojo().getPessoa() == null) {
			getMessageService().error("O preenchimento do campo \"Cliente/Fornecedor\" é obrigatório para selecionar itens de devolução.");
			return null;
		}
		return super.exibir();
	}
	
	@Override
	public boolean validaPessoaCorretaDocumento(Pessoa pessoa) {
		// Equality with the document's person, which exibir guarantees is set.
		return getPojo().getPessoa().equals(pessoa);
	}
	
	protected BigDecimal getDescontoItemDocumento(ItemNota itemNota, ItemDocumentoOrigemAuxiliar itemDoc) {
		// The null guard wraps the sum only; the line's own discount value must already be
		// non-null for add to work.
		return NullUtil.bigDecimalNotNull(itemNota.getDescontoItem().getDescontoValorSobreTotal().add(NullUtil.bigDecimalNotNull(itemDoc.getPedidoItem().getDescontoSobreTotalItem())));
	}
	
	/**
	 * The document's branch wins; the logged-in branch from the access service is the fallback.
	 */
	private Filial getFilialSelecionada() {
		Filial filialPojo = getPojo().getFilial();
		return filialPojo != null ? filialPojo : getAcessoService().getFilial();
	}
	
	public ItemNotaBO<ItemNota> getItemNotaBO() {
		if (itemNotaBO == null) {
			throw new ConfigurationException("BO de ItemNota não informado.");
		}
		return itemNotaBO;
	}

	public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
		this.itemNotaBO = itemNotaBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de Item não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não informado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}
	
	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		if (impostoProdutoBO == null) {
			throw new ConfigurationException("BO de imposto de produto não informado.");
		}
		return impostoProdutoBO;
	}

	public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}

	public ComplementoSerialService<ComplementoSerial> getComplementoSerialService() {
		if (complementoSerialService == null) {
			throw new ConfigurationException("ComplementoSerialService não foi configurado.");
		}
		return complementoSerialService;
	}

	public void setComplementoSerialService(ComplementoSerialService<ComplementoSerial> complementoSerialService) {
		this.complementoSerialService = complementoSerialService;
	}

}
