/*
 * Business logic for invoice items: it fills in defaults, validates an item, converts IPI CST
 * codes between entry and exit, and checks whether a return invoice item's taxes differ from its
 * order. preencheDefaults reloads the item, CFOP, CST and unit from their BOs and creates the
 * discount, ICMS, IPI and PIS parts when they are missing. It then zeroes the ST blocks and may
 * ask the validation service to compute ST. valida runs preencheDefaults itself before collecting
 * messages, and validaItens does the same for every item in a collection. All collaborators are
 * injected through setters, and each getter throws ConfigurationException when its collaborator
 * was never set.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.EnquadramentoIPIBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisVeiculo;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.service.ImpostoService;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaVeiculo;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DescontoPadrao;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.service.DescontoService;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.model.pojo.Complemento;
import com.ats.venda.model.pojo.ComplementoPedidoItemNCFe;
import com.ats.venda.model.pojo.ComplementoPedidoItemNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Collection;

/**
 * Implementação do BO de itens de nota.
 * 
 */
public class ItemNotaBOImpl<Pojo extends ItemNota> extends GenericBO<Pojo, Long> implements ItemNotaBO<Pojo> {
	
	private static final long serialVersionUID = -7109655877522624494L;

	/**
	 * Collaborators injected through the setters at the end of the class; they are always read
	 * through their getters, which fail fast with ConfigurationException instead of letting a null
	 * surface later.
	 */
	private DescontoService<DescontoPadrao> descontoService;
	private ImpostoService<Imposto> impostoService;
	private ItemBO<Item> itemBO;
	private CFOPBO<CFOP> CFOPBO;
	private CSTBO<CST> CSTBO;
	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
	private ItemNotaValidationService<ItemNota> itemNotaValidationService;
	private UnidadeItemBO<UnidadeItem> unidadeItemBO;
	private AcessoService<Permissao> acessoService;
	private EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO;

	public Item preencheItem(Pojo pojo) {
		// Only the code of the item is trusted; the rest of the item comes from the lookup, so a
		// detached or partial item is replaced by the stored one.
		String codigoItem = pojo.getItem().getCodigo();
		return getItemBO().buscaPeloCodigo(codigoItem);
	}
	
	/**
	 * Returns null when the pojo or its CFOP is missing, so preencheDefaults leaves the CFOP empty
	 * and valida reports it as required.
	 */
	public CFOP preencheCFOP(Pojo pojo){
		if (pojo != null && pojo.getCfop() != null){
			return getCFOPBO().busca(pojo.getCfop());
		}
		return null;
	}

	/**
	 * Same contract as preencheCFOP: a missing CST yields null, which the regime check in valida
	 * may then flag.
	 */
	public CST preencheCST(Pojo pojo){
		if (pojo != null && pojo.getCst() != null){
			return getCSTBO().busca(pojo.getCst());
		}
		return null;
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// The item is only reloaded when one is present; preencheItem would fail on a null item
		// because it reads the code directly.
		if (pojo.getItem() != null) {
			pojo.setItem(preencheItem(pojo));
		}
		
		pojo.setCfop(preencheCFOP(pojo));
		pojo.setCst(preencheCST(pojo));
		// Null quantities and prices become zero so the later positivity checks and arithmetic
		// never see null.
		pojo.setQuantidade(NullUtil.bigDecimalNotNull(pojo.getQuantidade()));
		pojo.setQuantidadeConvertida(NullUtil.bigDecimalNotNull(pojo.getQuantidadeConvertida()));
		pojo.setPreco(NullUtil.bigDecimalNotNull(pojo.getPreco()));
		pojo.setPrecoConvertido(NullUtil.bigDecimalNotNull(pojo.getPrecoConvertido()));
		
		// With no unit chosen, the item's own unit is used, unwrapped from its persistence proxy;
		// a chosen unit that has an id is instead reloaded, and a chosen unit without an id is
		// kept as it is.
		if (pojo.getUnidade() == null && pojo.getItem() != null && pojo.getItem().getUnidade() != null){
			pojo.setUnidade(deproxy(pojo.getItem().getUnidade(), UnidadeItem.class));
		}
		else if (pojo.getUnidade() != null) {
			Long id = pojo.getUnidade().getId();
			if (id != null) {
				pojo.setUnidade(getUnidadeItemBO().buscaPeloId(id));
			}
		}
		
		// Each tax and discount part is created empty when absent before its service fills its
		// default values, so valida and the tax services can assume these objects exist.
		if (pojo.getDescontoItem() == null) {
			pojo.setDescontoItem(new DescontoItem());
		}
		getDescontoService().preencheValoresDefault(pojo.getDescontoItem());
		
		if (pojo.getIcm() == null) {
			pojo.setIcm(new IcmsItem());
		}
		getImpostoService().preencheValoresDefault(pojo.getIcm());
		
		if (pojo.getIpi() == null) {
			pojo.setIpi(new IpiItem());
		}
		getImpostoService().preencheValoresDefault(pojo.getIpi());
		
		if (pojo.getPis() == null) {
			pojo.setPis(new PisItem());
		}
		getImpostoService().preencheValoresDefault(pojo.getPis());
		
		// ST defaults and the ST computation are skipped only for outgoing documents whose
		// operation is flagged as a purchase return; every other document, including incoming
		// ones, goes through preencheDefaultsST.
		if (pojo.getNota() instanceof DocumentoSaida) {
			DocumentoSaida documento = (DocumentoSaida) pojo.getNota();
			if (!documento.getOperacao().getDevolucaoCompra()) {
				preencheDefaultsST(pojo);
			}
		}
		else {
			preencheDefaultsST(pojo);
		}
		
		// The generic defaults from the superclass run last, after all item-specific filling.
		return super.preencheDefaults(pojo);
	}
	
	/**
	 * Forces every ST and out-of-invoice ST figure to be non-negative, then recomputes ST when the
	 * item is a product on a document.
	 */
	private void preencheDefaultsST(Pojo pojo) {
		// Any value that is not greater than zero is replaced by zero; for example, a base
		// percentage of -5 becomes 0, while 12.5 is kept.
		if (!BigDecimalUtil.maiorQueZero(pojo.getSt().getBasePerc())){
			pojo.getSt().setBasePerc(BigDecimal.ZERO);
		}
		if (!BigDecimalUtil.maiorQueZero(pojo.getSt().getBaseValor())) {
			pojo.getSt().setBaseValor(BigDecimal.ZERO);
		}
		if (!BigDecimalUtil.maiorQueZero(pojo.getSt().getMva())) {
			pojo.getSt().setMva(BigDecimal.ZERO);
		}
		if (!BigDecimalUtil.maiorQueZero(pojo.getSt().getAliquota())) {
			pojo.getSt().setAliquota(BigDecimal.ZERO);
		}
		if (!BigDecimalUtil.maiorQueZero(pojo.getSt().getValor())) {
			pojo.getSt().setValor(BigDecimal.ZERO);
		}
		
		if (!BigDecimalUtil.maiorQueZero(pojo.getStForaNF().getBasePerc())){
			pojo.getStForaNF().setBasePerc(BigDecimal.ZERO);
		}
		if (!BigDecimalUtil.maiorQueZero(pojo.getStForaNF().getBaseValor())) {
			pojo.getStForaNF().setBaseValor(BigDecimal.ZERO);
		}
		if (!BigDecimalUtil.maiorQueZero(pojo.getStForaNF().getMva())) {
			pojo.getStForaNF().setMva(BigDecimal.ZERO);
		}
		if (!BigDecimalUtil.maiorQueZero(pojo.getStForaNF().getAliquota())) {
			pojo.getStForaNF().setAliquota(BigDecimal.ZERO);
		}
		if (!BigDecimalUtil.maiorQueZero(pojo.getStForaNF().getValor())) {
			pojo.getStForaNF().setValor(BigDecimal.ZERO);
		}
		
		if (pojo.getItem() instanceof Produto && pojo.getNota() != null) {
			Produto produto = (Produto) pojo.getItem();
			
			// The ICMS rate for the product is resolved from the branch (the note's branch, or the
			// session branch) and the document's party; when no rate is found, ST is left at the
			// zeroed values above.
			IcmsGeral icmsGeral = getImpostoProdutoBO().determinaAliquota(produto.getImposto(),
					filialNota(pojo), 
					pojo.getNota().getPessoa());
			if (icmsGeral == null) return;
			
			// Only own incoming documents carry the import flag; a missing operation or a null
			// flag counts as not an import.
			boolean notaImportacao = false;
			
			if (pojo.getNota() instanceof DocumentoProprioEntrada) {
				DocumentoProprioEntrada doc = (DocumentoProprioEntrada) pojo.getNota();
				if (doc.getOperacao() != null) {
					notaImportacao = NullUtil.booleanNotNull(doc.getOperacao().getNotaImportacao());
				}
			}
			
			// ST is recomputed by the validation service except on merchandise entry notes and
			// import operations, where the zeroed or previously entered values stay.
			if (!(pojo.getNota() instanceof NotaEntradaMercadoria) && !notaImportacao) {
				getItemNotaValidationService().preencheST(pojo, pojo.getNota().getPessoa());
			}
		}
	}
	
	/**
	 * A validação do item é composta das seguintes partes:<br> 
	 * - obrigatoriedade ou não de preencher campos<br> 
	 * - se CFOP e CST/CSOSN são permitidos para o item e operação.<br> 
	 */
	@Override
	public boolean valida(Pojo pojo) {
		// Defaults are filled first so the checks below see reloaded references and non-null
		// quantities, prices and tax parts.
		preencheDefaults(pojo);
		
		ListaMensagens msg = new ListaMensagens();
		if (pojo.getItem() == null){
			msg.adicionarErro("Item não pode ficar em branco.");
		}
		else if (pojo.getGrade() == null && pojo.getItem() instanceof Produto){
			Produto produto = (Produto)pojo.getItem();
			if (produto.getRelacionamentosGrade().isEmpty()) {
				msg.adicionarErro("Não há relacionamentos de grade para o produto. Verificar cadastro.");
			}
			else if (produto.getRelacionamentosGrade().size() > 1){
				msg.adicionarErro("Grade não pode ficar em branco.");
			}
			else {
				pojo.setGrade(produto.getRelacionamentosGrade().iterator().next());
			}
		}
		
		// Quantity must be strictly positive, while a price of zero is accepted and only a
		// negative price is rejected.
		msg.adicionarLista(new ValidationDSL()
			.verdadeiro("Quantidade não pode ficar em branco.",BigDecimalUtil.isPositive(pojo.getQuantidade()))
			.falso("Preço não pode ser menor que zero.", BigDecimalUtil.isNegative(pojo.getPreco()))
			.naoNulo("Unidade", pojo.getUnidade())
			.naoNulo("CFOP", pojo.getCfop())
			.getMensagens());
		
		// The required tax situation code depends on the branch's regime: CST for the normal
		// regime, and CSOSN only on outgoing documents for the simplified regime; any other regime
		// is an error.
		RegimeTributario regimeTributario = filialNota(pojo).getRegimeTributario();
		if (RegimeTributario.isNormal(regimeTributario)) {
			msg.adicionarLista(new ValidationDSL()
					.naoNulo("CST", pojo.getCst())
					.getMensagens());
		}
		else if (RegimeTributario.isSimples(regimeTributario)) {
			if (pojo.getNota() instanceof DocumentoSaida) {
				msg.adicionarLista(new ValidationDSL()
					.naoNulo("CSOSN", pojo.getCsosn())
					.getMensagens());
			}
		}
		else {
			msg.adicionarErro("Regime tributário desconhecido para a filial.");
		}
		
		// Discount and tax parts add their own messages to the same list, so all basic errors are
		// gathered before they are handled.
		getDescontoService().valida(pojo.getDescontoItem(), null, msg);
		getImpostoService().valida(pojo.getIcm(), "ICMS", msg);
		getImpostoService().valida(pojo.getIpi(), "IPI", msg);
		
		// Vehicle rules only add messages for outgoing documents; see validaItemNotaVeiculo.
		validaItemNotaVeiculo(pojo, msg);
		
		// Messages gathered so far are handed over before the CFOP and IPI checks, which rely on
		// the fields validated above.
		ValidationUtil.trataMensagens(msg);
		// CFOP and IPI checks are skipped for electronic consumer invoices and for items not yet
		// attached to a document.
		if (pojo.getNota() != null && !ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(pojo.getNota().getModeloNotaFiscal())) {
			EntradaSaida es;
			// Direction follows the document type: any outgoing document is exit, everything else
			// is entry.
			if (pojo.getNota() instanceof DocumentoSaida) {
				es = EntradaSaida.SAIDA;
			} else {
				es = EntradaSaida.ENTRADA;
			}
			getCFOPBO().validaCFOP(msg, pojo.getCfop(), filialNota(pojo), pojo.getNota().getPessoa(), es);
			
			//Valida dados IPI item
			validaDadosIPI(pojo.getIpi(), (pojo.getNota() instanceof DocumentoSaida), (pojo.getNota() instanceof NotaEntradaMercadoria), msg);
		}
		ValidationUtil.trataMensagens(msg);
		
		// The item validation service and the generic superclass validation run only after the
		// messages above have been handled.
		getItemNotaValidationService().valida(pojo, null);
		return super.valida(pojo);
	}
	
	@Override
	public void validaDadosIPI(IpiItem ipiItem, boolean isNotaSaida, boolean isNotaEntradaMercadoria, ListaMensagens msg) {
		if (ipiItem != null && !NullUtil.isEmpty(ipiItem.getCst())) {
			boolean cstIPIValido = true;
			
			// Only the last two digits are compared, so "052" passes as "52" on an exit note,
			// while "02" fails there and would pass on an entry note.
			if (isNotaSaida && !ObjectUtil.estaDentre(StringUtil.ultimos(ipiItem.getCst(), 2), "50", "51", "52", 
					"53", "54", "55", "99")) {
				msg.adicionarErro("O CST IPI informado não corresponde a movimentos de saída.");
				cstIPIValido = false;
			}
			
			if (!isNotaSaida && !ObjectUtil.estaDentre(StringUtil.ultimos(ipiItem.getCst(), 2), "00", "01", "02", 
					"03", "04", "05", "49")) {
				msg.adicionarErro("O CST IPI informado não corresponde a movimentos de entrada.");
				cstIPIValido = false;
			}
			
			// The enquadramento is always required with a CST; its compatibility is checked only
			// when the CST matched the direction and the document is not a merchandise entry note.
			if (ipiItem.getEnquadramentoIPI() == null) {
				msg.adicionarErro("O preenchimento do campo \"Enquadramento de IPI\" é obrigatório.");
			}
			else if (cstIPIValido && !isNotaEntradaMercadoria) {
				if (!validaCstIPIEnquadramento(ipiItem.getCst(), ipiItem.getEnquadramentoIPI(), true)) {
					msg.adicionarErro("O enquadramento de IPI " + ipiItem.getEnquadramentoIPI().getCodigo() + 
							" não pode ser utilizado com o CST IPI " + ipiItem.getCst() + ".");
				}
			}
			
			// A positive rate is accepted only for CSTs ending in 99, 50, 49 or 00; for example,
			// CST 52 with a 10% rate adds an error.
			if (cstIPIValido && BigDecimalUtil.isPositive(ipiItem.getAliquota()) && 
					!ObjectUtil.estaDentre(StringUtil.ultimos(ipiItem.getCst(), 2), "99", "50", "49", "00")) {
				msg.adicionarErro("Para o CST IPI " + ipiItem.getCst() + " a alíquota de IPI deve ser zero.");
			}
		}
		else if (ipiItem != null) {
			ipiItem.setCst("");
			ipiItem.setEnquadramentoIPI(null);
			ipiItem.setBasePerc(BigDecimalUtil.ZERO);
			ipiItem.setAliquota(BigDecimalUtil.ZERO);
		}
	}
	
	@Override
	public boolean validaCstIPIEnquadramento(String cstIPI, EnquadramentoIPI enquadramentoIPI, boolean isNotaSaida) {
		if (!NullUtil.isEmpty(cstIPI) && enquadramentoIPI != null) {
			// Both codes are parsed as whole integers rather than by their last two digits, and a
			// non-numeric code throws NumberFormatException.
			int numeroCst = Integer.parseInt(cstIPI);
			int numeroEnquadramento = Integer.parseInt(enquadramentoIPI.getCodigo());
			
			//O enquadramento 999 pode ser utilizado para qualquer CST de IPI
			if (numeroEnquadramento == 999) return true;
			
			// Each CST pair restricts the enquadramento to a range; for example, CST "52" with
			// "350" passes, while "52" with "050" fails because 50 is outside 301 to 399.
			if (ObjectUtil.estaDentre(numeroCst, 2, 52) && (numeroEnquadramento < 301 || numeroEnquadramento > 399)) return false;
			if (ObjectUtil.estaDentre(numeroCst, 4, 54) && (numeroEnquadramento < 1 || numeroEnquadramento > 99)) return false;
			if (ObjectUtil.estaDentre(numeroCst, 5, 55) && (numeroEnquadramento < 101 || numeroEnquadramento > 199)) return false;
			
			// CSTs 0, 1, 50 and 51 require an enquadramento from 601 to 608.
			if (ObjectUtil.estaDentre(numeroCst, 0, 1, 50, 51) && (numeroEnquadramento < 601 || numeroEnquadramento > 608)  
					&& !(isNotaSaida && numeroCst == 0 && numeroEnquadramento == 999) && !(isNotaSaida && numeroCst == 50 && numeroEnquadramento == 999)) return false;
			
			// CSTs 3, 49, 53 and 99 accept only 999, which has already returned true above, so any
			// other code fails here.
			if (ObjectUtil.estaDentre(numeroCst, 3, 49, 53, 99) && numeroEnquadramento != 999) return false;
			
			// CSTs not listed in any rule accept every enquadramento.
			return true;
		}
		
		return false;
	}
	
	private void validaItemNotaVeiculo(Pojo pojo, ListaMensagens msg){
		// On outgoing documents, an item whose vehicle data is flagged as new needs a vehicle
		// complement with a sale operation type; a missing complement or a complement of another
		// type fails in the same way.
		if (pojo.getNota() instanceof DocumentoSaida){
			DadosAdicionaisVeiculo dados = (DadosAdicionaisVeiculo)getItemBO().getDadosAdicionais(pojo.getItem(), TipoDadosAdicionais.VEICULO);
			if (dados != null && NullUtil.booleanNotNull(dados.getNovo())
					&& (!((pojo.getComplemento()) instanceof ComplementoItemNotaVeiculo)
							|| ((ComplementoItemNotaVeiculo)pojo.getComplemento()).getTipoOperacaoVenda() == null))
				msg.adicionarErro("Para veículos novos o preenchimento do tipo da operação de venda é obrigatorio.");
		}
	}

	@Override
	public void validaItens(Collection<Pojo> itens) {
		ListaMensagens msg = new ListaMensagens();
		// A null or empty collection is an error in itself, because an invoice needs at least one
		// item.
		if (itens == null || itens.isEmpty()){
			msg.adicionarErro("Nenhum item foi informado. Informe um ou mais itens e tente novamente.");
		}
		else{
			for (Pojo item : itens) {
				try {
					preencheDefaults(item);
					valida(item);
				} catch (ValidationException e) {
					msg.adicionarLista(descreveItem(item), e.getMensagens());
				}
			}
		}
		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public String descreveItem(Pojo item) {
		// For example, sequence 3, code "A1" and description "Parafuso" give "Item nº 3, A1 -
		// Parafuso"; the item must be present, otherwise reading its code fails.
		return MessageFormat.format("Item nº {0}, {1} - {2}",item.getSequencia(),item.getItem().getCodigo(),item.getItem().getDescricao());
	}
	
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		PersistentUtil.inicializa(pojo.getItem());
		PersistentUtil.inicializa(pojo.getUnidade());
		pojo.setCsosn(PersistentUtil.deproxy(pojo.getCsosn(), CSOSN.class));
		pojo.setCst(PersistentUtil.deproxy(pojo.getCst(), CST.class));
		pojo.setCfop(PersistentUtil.deproxy(pojo.getCfop(), CFOP.class));
		PersistentUtil.inicializa(pojo.getCst());
		PersistentUtil.inicializa(pojo.getCsosn());
		PersistentUtil.inicializa(pojo.getCfop());
		PersistentUtil.inicializa(pojo.getSeriaisDigitados());
		PersistentUtil.inicializa(pojo.getLotesDigitados());
		PersistentUtil.inicializa(pojo.getItensNotaEntradaSerial());
		PersistentUtil.inicializa(pojo.getItensNotaEntradaLote());
		
		// Product-specific associations, the reloaded IPI enquadramento and the CEST are loaded
		// only when the unwrapped item is a Product.
		Item item = PersistentUtil.deproxy(pojo.getItem(), Item.class);
		if (item instanceof Produto) {
			Produto produto = (Produto)item;
			PersistentUtil.inicializa(produto.getPerfilGrade());
			PersistentUtil.inicializa(produto.getRelacionamentosGrade());
			PersistentUtil.inicializa(produto.getImposto());
			if (pojo.getIpi().getEnquadramentoIPI() != null) {
				pojo.getIpi().setEnquadramentoIPI(getEnquadramentoIPIBO().busca(pojo.getIpi().getEnquadramentoIPI()));
				PersistentUtil.inicializa(pojo.getIpi().getEnquadramentoIPI());
			}
			PersistentUtil.inicializa(pojo.getCest());
		}
		PersistentUtil.inicializa(pojo.getOriginal());
	}
	
	/**
	 * Retorna a filial do item. Se o item não possuir ainda uma nota associada, retorna a filial da sessão. 
	 */
	private Filial filialNota(Pojo pojo) {
		Filial filial = pojo.getNota() == null? null : pojo.getNota().getFilial();
		if (filial == null) {
			filial = getAcessoService().getFilial();
		}
		return filial;
	}

	@Override
	public String transformaCstIpiParaEntrada(String cstIpiSaida) {
		if (NullUtil.isEmpty(cstIpiSaida)) return null;
		
		//Pega os ultimos 2 digitos do CST 
		if (cstIpiSaida.length() > 2) cstIpiSaida = StringUtil.ultimos(cstIpiSaida, 2);
		//Coloca zeros a esquerda, caso houver necessidade 
		//Ex: '0' será '00'
		cstIpiSaida = StringUtil.strZero(cstIpiSaida, 2);
		
		if (cstIpiSaida.startsWith("0") || cstIpiSaida.startsWith("4")) {
			return cstIpiSaida;
		}
		else if (cstIpiSaida.startsWith("5")){
			return new StringBuilder("0").append(StringUtil.ultimos(cstIpiSaida, 1)).toString();
		}
		else if (cstIpiSaida.startsWith("9")) {
			return new StringBuilder("4").append(StringUtil.ultimos(cstIpiSaida, 1)).toString();
		}
		else {
			throw new ValidationException("CST IPI de saída inválido.");
		}
	}

	@Override
	public String transformaCstIpiParaSaida(String cstIpiEntrada) {
		if (NullUtil.isEmpty(cstIpiEntrada)) return null;
		
		//Pega os ultimos 2 digitos do CST 
		if (cstIpiEntrada.length() > 2) cstIpiEntrada = StringUtil.ultimos(cstIpiEntrada, 2);
		//Coloca zeros a esquerda, caso houver necessidade 
		//Ex: '0' será '00'
		cstIpiEntrada = StringUtil.strZero(cstIpiEntrada, 2);
		
		if (cstIpiEntrada.startsWith("0")) {
			return new StringBuilder("5").append(StringUtil.ultimos(cstIpiEntrada, 1)).toString();
		}
		else if (cstIpiEntrada.startsWith("4")){
			return new StringBuilder("9").append(StringUtil.ultimos(cstIpiEntrada, 1)).toString();
		}
		else {
			throw new ValidationException("CST IPI de entrada inválido.");
		}
	}
	
	@Override
	public boolean possuiImpostoDiferente(ImpostoItemNota impostoOrigem, ImpostoItemNota impostoDestino) {
		boolean retorno = false;
		
		if(impostoOrigem != null && impostoDestino != null){
			if(!BigDecimalUtil.equals(impostoOrigem.getAliquota(), impostoDestino.getAliquota())){
				return true;
			}
			
			if(!BigDecimalUtil.equals(impostoOrigem.getValor(), impostoDestino.getValor())){
				return true;
			}

			if(!BigDecimalUtil.equals(impostoOrigem.getBasePerc(), impostoDestino.getBasePerc())){
				return true;
			}
			
			if(!BigDecimalUtil.equals(impostoOrigem.getBaseValor(), impostoDestino.getBaseValor())){
				return true;
			}
		}
		
		return retorno;
	}

	@Override
	public boolean alterouImpostoDevolucao(ItemNota itemNota) {
    	boolean retorno = false;
    	Complemento complemento = null;
    	
    	// The item's document is cast to DocumentoSaida without a check, so this method only
    	// applies to items of outgoing documents.
    	DocumentoSaida doc = (DocumentoSaida) itemNota.getNota();
    	
		// Em cada pedido considera apenas o primeiro item correspondente ao item da nota
		for (DoctoPedidoDevolucao docto : doc.getPedidos()) {
			for (PedidoItem item : docto.getItens()) {
				// Quantities are compared as doubles, so 2.0 and 2.00 match even though their
				// scales differ.
				if (item.getItem().getCodigo().equals(itemNota.getItem().getCodigo()) 
						&& item.getGrade().equals(itemNota.getGrade()) 
						&& Double.compare(item.getQuantidade().doubleValue(), itemNota.getQuantidade().doubleValue()) == 0) {
					complemento = PersistentUtil.deproxy(item.getComplemento(), Complemento.class);
					break;
				}
			}
		}
    	
		if (complemento instanceof ComplementoPedidoItemNF) {
			ComplementoPedidoItemNF complNF = (ComplementoPedidoItemNF) complemento;
			
			if(possuiImpostoDiferente(itemNota.getIcm(), complNF.getIcms())){
				return true;
			}
			
			if(possuiImpostoDiferente(itemNota.getSt(), complNF.getSt())){
				return true;
			}
			
			// The ST margin is compared on its own, since possuiImpostoDiferente does not look at
			// it.
			if(itemNota.getSt() != null && complNF.getSt() != null && !BigDecimalUtil.equals(itemNota.getSt().getMva(), complNF.getSt().getMva())){
				return true;
			}
			
			if(possuiImpostoDiferente(itemNota.getPis(), complNF.getPis())){
				return true;
			}
			
			if(possuiImpostoDiferente(itemNota.getCofins(), complNF.getCofins())){
				return true;
			}
			
			if(possuiImpostoDiferente(itemNota.getIpi(), complNF.getIpi())){
				return true;
			}
			
			// ISS is compared only when the complement is the NCFe kind.
			if(complemento instanceof ComplementoPedidoItemNCFe && possuiImpostoDiferente(itemNota.getIss(), complNF.getIss())){
				return true;
			}
			
			if(possuiImpostoDiferente(itemNota.getAproveitamentoCredito(), complNF.getAproveitamentoCredito())){
				return true;
			}
			
			if(possuiImpostoDiferente(itemNota.getStForaNF(), complNF.getStForaNF())){
				return true;
			}
		}
		
		// False also when no matching order item was found or its complement is not an NF
		// complement.
		return retorno;
	}
	
	/**
	 * Each getter below throws ConfigurationException when its collaborator was never injected, so
	 * a missing setter call fails at the first use of that collaborator.
	 */
	public DescontoService<DescontoPadrao> getDescontoService() {
		if (descontoService == null){
			throw new ConfigurationException("Serviço de desconto não configurado.");
		}
		return descontoService;
	}

	public void setDescontoService(DescontoService<DescontoPadrao> descontoService) {
		this.descontoService = descontoService;
	}

	public ImpostoService<Imposto> getImpostoService() {
		if (impostoService == null){
			throw new ConfigurationException("Serviço de impostos não configurado.");
		}
		return impostoService;
	}

	public void setImpostoService(ImpostoService<Imposto> impostoService) {
		this.impostoService = impostoService;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("O BO de itens não foi configurado corretamente");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public CFOPBO<CFOP> getCFOPBO() {
		if (CFOPBO == null) {
			throw new ConfigurationException("O BO de cfops não foi configurado corretamente");
		}
		return CFOPBO;
	}

	public void setCFOPBO(CFOPBO<CFOP> CFOPBO) {
		this.CFOPBO = CFOPBO;
	}

	public CSTBO<CST> getCSTBO() {
		if (CSTBO == null) {
			throw new ConfigurationException("O BO de CST não foi configurado corretamente");
		}
		return CSTBO;
	}

	public void setCSTBO(CSTBO<CST> CSTBO) {
		this.CSTBO = CSTBO;
	}

	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		if (impostoProdutoBO == null) {
			throw new ConfigurationException("BO de impostos de produto não informado.");
		}
		return impostoProdutoBO;
	}

	public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}

	public ItemNotaValidationService<ItemNota> getItemNotaValidationService() {
		if (itemNotaValidationService == null) {
			throw new ConfigurationException("Serviço de validação do item da nota não informado.");
		}
		return itemNotaValidationService;
	}

	public void setItemNotaValidationService(ItemNotaValidationService<ItemNota> itemNotaValidationService) {
		this.itemNotaValidationService = itemNotaValidationService;
	}

	public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
		if (unidadeItemBO == null) {
			throw new ConfigurationException("BO de unidades de item não informado.");
		}
		return unidadeItemBO;
	}

	public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
		this.unidadeItemBO = unidadeItemBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public EnquadramentoIPIBO<EnquadramentoIPI> getEnquadramentoIPIBO() {
		if (enquadramentoIPIBO == null) {
			throw new ConfigurationException("BO de enquadramento de IPI não informado.");
		}
		return this.enquadramentoIPIBO;
	}
	
	public void setEnquadramentoIPIBO(EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO) {
		this.enquadramentoIPIBO = enquadramentoIPIBO;
	}
}
