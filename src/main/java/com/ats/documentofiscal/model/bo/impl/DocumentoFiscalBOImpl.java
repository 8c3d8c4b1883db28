/*
 * Business rules shared by every kind of fiscal document, on top of the generic BO. Lookups go to
 * the DocumentoFiscalDAO configured as the BO's DAO. Besides them it checks NF-e access keys (44
 * digits and check digit), decides whether a note is of services or may be conjugated (products
 * and services in one NF-e, allowed for branches in Brasília), records correction letters,
 * validates what an NF-e needs of the addressee, and computes the approximate taxes of a note from
 * the IBPT table of the branch's state.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.dao.DocumentoFiscalDAO;
import com.ats.documentofiscal.model.pojo.CartaCorrecao;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalImpostometro;
import com.ats.documentofiscal.model.pojo.auxiliar.ValorMensalNotasFaturadas;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCodigoTabelaIBPT;
import com.ats.documentofiscal.model.util.ChaveNFeUtil;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.CidadePadrao;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocumentoFiscalBOImpl<Pojo extends DocumentoFiscal> extends GenericBO<Pojo, Long> implements DocumentoFiscalBO<Pojo> {

	private static final long serialVersionUID = 5920387446139817092L;

	private static final int TAMANHO_CHAVE = 44;
	private static final int TAMANHO_MINIMO_CORRECAO = 15;
	private static final int TAMANHO_MAXIMO_CORRECAO = 1000;
	private static final BigDecimal CEM = new BigDecimal(100);
	private static final String CONFIRMACAO_IMPOSTOMETRO = "impostometro";
	private static final Pattern PROTOCOLO = Pattern.compile("<nProt>\\s*([^<\\s]+)\\s*</nProt>");

	@SuppressWarnings("unchecked")
	protected DocumentoFiscalDAO<Pojo> getDocumentoFiscalDAO() {
		return (DocumentoFiscalDAO<Pojo>) getDao();
	}

	@Override
	public Pojo buscaDocumento(String numero, String serie) {
		return getDocumentoFiscalDAO().buscaDocumento(numero, serie);
	}

	@Override
	public Pojo buscaDocumento(String cnpj, String numero, String serie) {
		return getDocumentoFiscalDAO().buscaDocumentoCnpjEmitente(cnpj, numero, serie);
	}

	@Override
	public Pojo buscaDocumento(Filial filial, String numero, String serie, Pessoa emitente) {
		return getDocumentoFiscalDAO().buscaDocumento(filial, numero, serie, emitente);
	}

	@Override
	public Pojo buscaDocumentoParaCancelar(String chave, String numero) {
		return getDocumentoFiscalDAO().buscaDocumentoChaveNumero(chave, numero);
	}

	@Override
	public DocumentoFiscal buscaDocumentoFiscalChave(String chave) {
		return getDocumentoFiscalDAO().buscaDocumentoChave(chave);
	}

	@Override
	public DocumentoFiscal buscaDocumentoFiscalAutorizadoChave(String chave) {
		return getDocumentoFiscalDAO().buscaDocumentoChave(chave, StatusInternoNFe.AUTORIZADA);
	}

	@Override
	public Collection<Pojo> buscaDocumentosSintegra(SintegraFilter filtro) {
		return getDocumentoFiscalDAO().listaDocumentosSintegra(filtro);
	}

	@Override
	public Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {
		return getDocumentoFiscalDAO().listaDocumentosSped(filtro, modelos);
	}

	@Override
	public Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo, ModeloNotaFiscal... modelos) {
		return getDocumentoFiscalDAO().listaDocumentosSpedContribuicao(filial, periodo, modelos);
	}

	/**
	 * The financial documents generated with the note's origin number; none when the note has no
	 * origin number.
	 */
	@Override
	public Collection<Documento> listaContasGeradas(Pojo nota) {
		Pojo carregada = busca(nota);
		if (carregada == null || carregada.getNumDocOrig() == null) {
			return new ArrayList<Documento>();
		}
		return new ArrayList<Documento>(NullUtil.collectionNotNull(carregada.getNumDocOrig().getDocumentos()));
	}

	/**
	 * Loads what the screens and reports read of a document after the session closes: items with
	 * their product, its fiscal classification (the NCM that the IBPT table is read by), serials and
	 * tax codes, values (totals, freight and each tax, which the note's totals read again: its preview
	 * in a later request), carrier, payment and the electronic data.
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		super.inicializaParaExibicao(pojo);
		PersistentUtil.inicializa(pojo.getFilial());
		PersistentUtil.inicializa(pojo.getPessoa());
		PersistentUtil.inicializa(pojo.getValorNF());
		if (pojo.getValorNF() != null) {
			PersistentUtil.inicializa(pojo.getValorNF().getTotalNF());
			PersistentUtil.inicializa(pojo.getValorNF().getIcms());
			PersistentUtil.inicializa(pojo.getValorNF().getIcmsST());
			PersistentUtil.inicializa(pojo.getValorNF().getIpi());
			ValorNF valor = pojo.getValorNF();
			for (Object parte : new Object[] { valor.getFrete(), valor.getIi(), valor.getPis(), valor.getCofins(), valor.getPisST(), valor.getCofinsST(),
					valor.getCsll(), valor.getIss(), valor.getIrrf(), valor.getInss(), valor.getFcp(), valor.getFcpST() }) {
				PersistentUtil.inicializa(parte);
			}
		}
		PersistentUtil.inicializa(pojo.getTransportador());
		PersistentUtil.inicializa(pojo.getPagamento());
		if (pojo.getPagamento() != null) {
			PersistentUtil.inicializa(pojo.getPagamento().getParcelas());
		}
		PersistentUtil.inicializa(pojo.getNotaFiscalEletronica());
		PersistentUtil.inicializa(pojo.getItens());
		for (ItemNota item : NullUtil.collectionNotNull(pojo.getItens())) {
			PersistentUtil.inicializa(item.getItem());
			if (item.getItem() != null) {
				PersistentUtil.inicializa(item.getItem().getClassificacaoFiscal());
			}
			PersistentUtil.inicializa(item.getSeriaisDigitados());
			for (Object codigo : new Object[] { item.getCst(), item.getCsosn(), item.getCfop() }) {
				PersistentUtil.inicializa(codigo);
			}
		}
	}

	/**
	 * Saves the document, and with it its electronic data, at once: outside a transaction (the
	 * steps of an emission) in one of its own, so that the answer of SEFAZ is kept even if a later
	 * step fails; inside one (a cancellation with its billing) in that one, whose session holds
	 * the document.
	 */
	@Override
	public void salvaNFe(Pojo pojo) {
		getDao().altera(pojo);
		getDao().flush();
	}

	@Override
	public void validaChaveNFe(String chave) {
		String somenteDigitos = NullUtil.stringNotNull(chave).replaceAll("\\D", "");
		ValidationDSL validation = new ValidationDSL().naoVazio("Chave de acesso", chave);
		if (validation.isValid()) {
			validation.verdadeiro("A chave de acesso deve conter 44 dígitos.", somenteDigitos.length() == TAMANHO_CHAVE && somenteDigitos.equals(chave));
		}
		if (validation.isValid()) {
			validation.verdadeiro("Chave de acesso inválida: o dígito verificador não confere.",
					somenteDigitos.charAt(TAMANHO_CHAVE - 1) - '0' == ChaveNFeUtil.calculaDV(somenteDigitos.substring(0, TAMANHO_CHAVE - 1)));
		}
		validation.valida();
	}

	@Override
	public boolean existeChaveNFe(String chave) {
		return !NullUtil.isEmpty(chave) && getDocumentoFiscalDAO().buscaDocumentoChave(chave) != null;
	}

	/**
	 * The addressee of an NF-e needs an address with street, number, district, ZIP code and a city
	 * with its state; the messages are added to the given validation.
	 */
	@Override
	public void validaEndereco(ValidationDSL validation, Pojo doc) {
		Pessoa pessoa = doc.getPessoa();
		validation.naoNulo("Destinatário", pessoa);
		if (pessoa == null) {
			return;
		}
		Endereco endereco = PersistentUtil.deproxy(pessoa.getEndereco(), Endereco.class);
		validation.naoNulo("Endereço do destinatário", endereco);
		if (endereco == null) {
			return;
		}
		validation.naoVazio("Logradouro do destinatário", endereco.getLogradouro())
				.naoVazio("Número do endereço do destinatário", endereco.getNumero())
				.naoVazio("Bairro do destinatário", endereco.getBairro())
				.naoNulo("CEP do destinatário", endereco.getCep())
				.naoNulo("Cidade do destinatário", endereco.getCidade());
		if (endereco.getCidade() != null) {
			validation.naoNulo("Estado da cidade do destinatário", endereco.getCidade().getEstado());
		}
	}

	/**
	 * The protocol of the cancellation event, read from the answer of SEFAZ kept with the note;
	 * null when there is none.
	 */
	@Override
	public String numeroProtocoloCancelamento(Pojo doc) {
		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		if (nfe == null || nfe.getXmlNFe() == null || nfe.getXmlNFe().getRetCancNFe() == null) {
			return null;
		}
		Matcher matcher = PROTOCOLO.matcher(NullUtil.stringNotNull(nfe.getXmlNFe().getRetCancNFe().getDocXml()));
		return matcher.find() ? matcher.group(1) : null;
	}

	@Override
	public Paginator<Long> listaEnviosPendentes() {
		return PaginatorUtil.paginate(getDocumentoFiscalDAO().listaIdsEnviosPendentes());
	}

	/**
	 * A note that left the session without its items loaded is read again for them.
	 */
	@Override
	public boolean isNotaServico(Pojo doc) {
		Pojo nota = doc == null || PersistentUtil.isInitialized(doc.getItens()) ? doc : busca(doc);
		return nota != null && isNotaServico(nota.getItens());
	}

	/**
	 * A note is of services when it has items and every one of them is a service.
	 */
	@Override
	public boolean isNotaServico(Collection<ItemNota> itens) {
		if (NullUtil.isEmpty(itens)) {
			return false;
		}
		for (ItemNota item : itens) {
			if (!(PersistentUtil.deproxy(item.getItem(), Item.class) instanceof Servico)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isNotaMigrate(Pojo pojo) {
		return pojo != null && pojo.getNotaFiscalEletronica() != null
				&& pojo.getNotaFiscalEletronica().getMecanismoIntegracao() == MecanismoIntegracaoNotaEletronica.MIGRATE;
	}

	/**
	 * Sums the approximate taxes of every item found in the IBPT table of the branch's state on the
	 * issue date: goods by NCM, services by NBS. Imported goods (origin of the CST 1, 2, 3 or 8) use
	 * the import rate instead of the national one.
	 */
	@Override
	public TotalImpostometro valorImpostometro(Pojo pojo) {
		TotalImpostometro total = new TotalImpostometro();
		Estado estado = estadoFilial(pojo.getFilial());
		Date data = pojo.getDataEmissao() == null ? new Date() : pojo.getDataEmissao();
		for (ItemNota item : NullUtil.collectionNotNull(pojo.getItens())) {
			BigDecimal valorItem = NullUtil.bigDecimalNotNull(item.getTotalItem());
			total.setValorNota(total.getValorNota().add(valorItem));
			TabelaIBPT tabela = tabelaIBPT(estado, item, data);
			if (tabela == null) {
				continue;
			}
			BigDecimal aliquotaFederal = isImportado(item) ? tabela.getAliqImp() : tabela.getAliqNac();
			total.setValorFederal(total.getValorFederal().add(percentual(valorItem, aliquotaFederal)));
			total.setValorEstadual(total.getValorEstadual().add(percentual(valorItem, tabela.getAliqEstadual())));
			total.setValorMunicipal(total.getValorMunicipal().add(percentual(valorItem, tabela.getAliqMunicipal())));
			total.setFonte(NullUtil.coalesce(total.getFonte(), tabela.getFonte()));
			total.setChave(NullUtil.coalesce(total.getChave(), tabela.getChave()));
		}
		return total;
	}

	/**
	 * Every item of every note must be found in the IBPT table; the items missing are listed in one
	 * validation error.
	 */
	@Override
	public void validaImpostometro(Iterable<Pojo> notas) {
		ValidationDSL validation = new ValidationDSL();
		for (Pojo nota : NullUtil.iterableNotNull(notas)) {
			Estado estado = estadoFilial(nota.getFilial());
			Date data = nota.getDataEmissao() == null ? new Date() : nota.getDataEmissao();
			for (ItemNota item : NullUtil.collectionNotNull(nota.getItens())) {
				Item produto = PersistentUtil.deproxy(item.getItem(), Item.class);
				validation.falso(new StringBuilder("O item ").append(produto == null ? "" : produto.getCodigo())
						.append(" não consta na tabela IBPT do estado da filial.").toString(), tabelaIBPT(estado, item, data) == null);
			}
		}
		validation.valida();
	}

	/**
	 * The text printed on the note: "Val Aprox Tributos R$ 12,34 (11,22%) Fonte: IBPT", or null when
	 * no item was found in the table.
	 */
	@Override
	public String mensagemImpostometro(Pojo pojo) {
		TotalImpostometro total = valorImpostometro(pojo);
		if (total.getValorTotal().signum() == 0) {
			return null;
		}
		DecimalFormat formato = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
		return new StringBuilder("Val Aprox Tributos R$ ").append(formato.format(total.getValorTotal()))
				.append(" (").append(formato.format(total.getPercentual())).append("%) Fonte: ")
				.append(NullUtil.isEmpty(total.getFonte()) ? "IBPT" : total.getFonte()).toString();
	}

	/**
	 * Asks for confirmation before issuing notes whose items are not all in the IBPT table, since
	 * the approximate taxes will be incomplete.
	 */
	@Override
	public void verificaConfirmacoes(Collection<Pojo> docs, MensagensConfirmacao confirmacoes) {
		boolean faltaTabela = false;
		for (Pojo doc : NullUtil.collectionNotNull(docs)) {
			Estado estado = estadoFilial(doc.getFilial());
			Date data = doc.getDataEmissao() == null ? new Date() : doc.getDataEmissao();
			for (ItemNota item : NullUtil.collectionNotNull(doc.getItens())) {
				faltaTabela |= tabelaIBPT(estado, item, data) == null;
			}
		}
		if (faltaTabela && !confirmacoes.isConfirmado(CONFIRMACAO_IMPOSTOMETRO)) {
			confirmacoes.adicionaDialogo(CONFIRMACAO_IMPOSTOMETRO, "Tabela IBPT",
					"Há itens que não constam na tabela IBPT; o valor aproximado dos tributos ficará incompleto. Deseja continuar?");
		}
	}

	@Override
	public Collection<Pojo> listaNotas(Filial[] filiais, Periodo periodo) {
		return getDocumentoFiscalDAO().listaNotas(filiais == null ? Collections.<Filial> emptyList() : Arrays.asList(filiais), periodo);
	}

	@Override
	public Collection<Pojo> listaNotas(Filial filial, Periodo periodo) {
		return getDocumentoFiscalDAO().listaNotas(Collections.singletonList(filial), periodo);
	}

	@Override
	public Collection<Pojo> listaNotasAutorizadasCanceladas(Filial filial, Periodo periodo) {
		return getDocumentoFiscalDAO().listaNotas(Collections.singletonList(filial), periodo, StatusInternoNFe.AUTORIZADA, StatusInternoNFe.CANCELADA);
	}

	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> ids) {
		return getDocumentoFiscalDAO().retornaDocumentoRelacMovEstoque(ids);
	}

	@Override
	public StatusInternoNFe statusDocumento(Long id) {
		return getDocumentoFiscalDAO().statusDocumento(id);
	}

	/**
	 * Completes the correction letters not yet sent (those without a status) with the next
	 * sequence, the document and the date, checks their text (15 to 1000 characters, as SEFAZ
	 * demands) and saves the document.
	 */
	@Override
	public void gravaCartaCorrecao(Pojo doc) {
		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		new ValidationDSL().naoNulo("Nota fiscal eletrônica", nfe).valida();
		int sequencial = 0;
		for (CartaCorrecao carta : NullUtil.collectionNotNull(nfe.getCartaCorrecao())) {
			sequencial = Math.max(sequencial, NullUtil.integerNotNull(carta.getSequencial()));
		}
		ValidationDSL validation = new ValidationDSL();
		for (CartaCorrecao carta : NullUtil.collectionNotNull(nfe.getCartaCorrecao())) {
			if (carta.getId() != null || !NullUtil.isEmpty(carta.getCodigoStatus())) {
				continue;
			}
			String texto = NullUtil.stringNotNull(carta.getTextoCorrecao()).trim();
			validation.verdadeiro("O texto da carta de correção deve ter entre 15 e 1000 caracteres.",
					texto.length() >= TAMANHO_MINIMO_CORRECAO && texto.length() <= TAMANHO_MAXIMO_CORRECAO);
			carta.setTextoCorrecao(texto);
			if (carta.getSequencial() == null) {
				carta.setSequencial(++sequencial);
			}
			carta.setDocumento(doc.getId());
			if (carta.getDataEmissao() == null) {
				carta.setDataEmissao(new Date());
			}
		}
		validation.valida();
		altera(doc);
	}

	/**
	 * Only notes typed by hand, or whose electronic note was authorized or cancelled, can be
	 * printed.
	 */
	@Override
	public void validaImpressaoNota(Pojo doc) {
		new ValidationDSL().falso("Nota fiscal não encontrada.", doc == null).valida();
		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		boolean escriturada = nfe != null && (nfe.getStatusInterno() == StatusInternoNFe.AUTORIZADA || nfe.getStatusInterno() == StatusInternoNFe.CANCELADA);
		new ValidationDSL().verdadeiro("A nota só pode ser impressa depois de autorizada.", NullUtil.booleanNotNull(doc.getNotaManual()) || escriturada).valida();
	}

	/**
	 * Conjugated notes (goods and services in one NF-e) are issued only in Brasília.
	 */
	@Override
	public boolean permiteNotaConjugada(Filial filial) {
		Filial carregada = PersistentUtil.deproxy(filial, Filial.class);
		if (carregada == null || carregada.getEndereco() == null || carregada.getEndereco().getCidade() == null) {
			return false;
		}
		Integer ibge = carregada.getEndereco().getCidade().getCodigoIBGE();
		return ibge != null && ibge.intValue() == CidadePadrao.BRASILIA.ibge();
	}

	@Override
	public boolean permiteNotaConjugada(Pojo doc) {
		return doc != null && permiteNotaConjugada(doc.getFilial());
	}

	@Override
	public List<ValorMensalNotasFaturadas> retornaValorFaturado(Filial filial, Periodo periodo) {
		List<ValorMensalNotasFaturadas> retorno = new ArrayList<ValorMensalNotasFaturadas>();
		for (Object[] linha : getDocumentoFiscalDAO().listaTotaisMensais(filial, periodo)) {
			ValorMensalNotasFaturadas valor = new ValorMensalNotasFaturadas();
			valor.setAno(((Number) linha[0]).intValue());
			valor.setMes(((Number) linha[1]).intValue());
			valor.setValor(NullUtil.bigDecimalNotNull((BigDecimal) linha[2]));
			retorno.add(valor);
		}
		return retorno;
	}

	@Override
	public Integer retornaQuantidadeNotasEmitidas(Filial filial, Periodo periodo) {
		return NullUtil.longNotNull(getDocumentoFiscalDAO().contaNotas(filial, periodo, StatusInternoNFe.AUTORIZADA)).intValue();
	}

	/**
	 * Notes not yet authorized: created, being processed or rejected.
	 */
	@Override
	public Integer retornaQuantidadeNotasPendentes(Filial filial, Periodo periodo) {
		return NullUtil.longNotNull(getDocumentoFiscalDAO().contaNotas(filial, periodo, StatusInternoNFe.CRIADA,
				StatusInternoNFe.EM_PROCESSAMENTO, StatusInternoNFe.REJEITADA)).intValue();
	}

	@Override
	public void executaFlush() {
		getDao().flush();
	}

	@Override
	public List<NotaFiscalEletronica> listaRevisoesNFe(Pojo nota) {
		return getDocumentoFiscalDAO().listaRevisoesNFe(nota.getNotaFiscalEletronica());
	}

	private Estado estadoFilial(Filial filial) {
		Filial carregada = PersistentUtil.deproxy(filial, Filial.class);
		if (carregada == null || carregada.getEndereco() == null || carregada.getEndereco().getCidade() == null) {
			return null;
		}
		return carregada.getEndereco().getCidade().getEstado();
	}

	private TabelaIBPT tabelaIBPT(Estado estado, ItemNota item, Date data) {
		Item produto = PersistentUtil.deproxy(item.getItem(), Item.class);
		if (estado == null || produto == null || produto.getClassificacaoFiscal() == null) {
			return null;
		}
		ClassificacaoFiscal classificacao = PersistentUtil.deproxy(produto.getClassificacaoFiscal(), ClassificacaoFiscal.class);
		boolean servico = produto instanceof Servico;
		String codigo = NullUtil.stringNotNull(servico ? classificacao.getCodigoNbs() : classificacao.getCodigoNcm()).replaceAll("\\D", "");
		if (codigo.isEmpty()) {
			return null;
		}
		return getDocumentoFiscalDAO().buscaTabelaIBPT(estado, Integer.valueOf(codigo), servico ? TipoCodigoTabelaIBPT.NBS : TipoCodigoTabelaIBPT.NCM, data);
	}

	private boolean isImportado(ItemNota item) {
		String cst = item.getCst() == null ? null : item.getCst().getCodigoCST();
		return !NullUtil.isEmpty(cst) && "1238".indexOf(cst.charAt(0)) >= 0;
	}

	private static BigDecimal percentual(BigDecimal valor, BigDecimal aliquota) {
		return valor.multiply(NullUtil.bigDecimalNotNull(aliquota)).divide(CEM, 2, RoundingMode.HALF_UP);
	}
}
