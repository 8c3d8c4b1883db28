/*
 * Turns a DocumentoSaida into the JAXB objects for an NFS-e send, document query, query options
 * and cancellation event. It also serializes those objects to XML validated against bundled XSDs,
 * and reads the returned documents back. A send goes from montaEnvio to montaRPS, which builds the
 * provider, item list, service with its values, and the taker, reading tax data through the
 * injected ServicoBO and per-branch settings through ParametroNFSe. Both collaborators are shared
 * instance state set by their setters, and their getters throw ConfigurationException until then,
 * so injection must finish before any mounting method runs.
 */
package com.ats.migrate.service.comunicacao.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.enumeration.TipoNatOpMigrate;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.migrate.binding.v0.cancelamento.EnvioEvento;
import com.ats.migrate.binding.v0.cancelamento.Evento;
import com.ats.migrate.binding.v0.consulta.documento.Consulta;
import com.ats.migrate.binding.v0.consulta.parametro.ParametrosConsulta;
import com.ats.migrate.binding.v0.enumeration.EveCodigo;
import com.ats.migrate.binding.v0.enumeration.IncCult;
import com.ats.migrate.binding.v0.enumeration.ItemRespRetencao;
import com.ats.migrate.binding.v0.enumeration.LocalPrestServ;
import com.ats.migrate.binding.v0.enumeration.OperacaoTributacaoMigrate;
import com.ats.migrate.binding.v0.enumeration.OptSN;
import com.ats.migrate.binding.v0.enumeration.RegEspTrib;
import com.ats.migrate.binding.v0.enumeration.StatusRpsMigrate;
import com.ats.migrate.binding.v0.enumeration.TpAmbMigrate;
import com.ats.migrate.binding.v0.recepcao.EnderPrest;
import com.ats.migrate.binding.v0.recepcao.Envio;
import com.ats.migrate.binding.v0.recepcao.ListaItens;
import com.ats.migrate.binding.v0.recepcao.Prestador;
import com.ats.migrate.binding.v0.recepcao.RPS;
import com.ats.migrate.binding.v0.recepcao.Tomador;
import com.ats.migrate.binding.v0.recepcao.Valores;
import com.ats.migrate.binding.v0.retorno.documento.Documento;
import com.ats.migrate.binding.ws.InvoiCyRetornoMensagemItem;
import com.ats.migrate.binding.ws.InvoiCyRetornoMensagemItemDocumentosItem;
import com.ats.migrate.binding.ws.RecepcaoExecuteResponse;
import com.ats.migrate.service.comunicacao.MigrateXmlService;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Instances hold no per-call state beyond the two injected collaborators, so each mounting call
 * builds fresh binding objects from the document passed in.
 */
public class MigrateXmlServiceImpl implements MigrateXmlService {

	/**
	 * Built once at class load, each binding class maps to the external-form URL of its XSD. If a
	 * resource is absent, getResource returns null and class initialization fails. Lookups use the
	 * exact runtime class, so a subclass of a listed type finds no entry.
	 */
	private static final Map<Class<?>, String[]> CAMINHOS_SCHEMAS = new MapBuilder<Class<?>, String[]>()
			.put(Consulta.class, preparaNomesXsds("Schema_invDocumento"))
			.put(ParametrosConsulta.class, preparaNomesXsds("Schema_invParametros"))
			.put(Envio.class, preparaNomesXsds("RecepcaoRPSEnvio"))
			.put(EnvioEvento.class, preparaNomesXsds("Schema_Cancelamento")).getMap();

	/**
	 * Looks up per-service tax data (service list item, CNAE) for a city; read only through
	 * getServicoBO.
	 */
	private ServicoBO<Servico> servicoBO;

	/**
	 * Per-branch settings source (environment, nature of operation, ISSQN taxation, extended
	 * description flag); stays null until the container injects it.
	 */
	private ParametroNFSe parametroNFSe = null;

	@Override
	public Envio montaEnvio(final DocumentoSaida documento) {
		// Wraps the RPS with fixed model and version. All document-specific data comes from
		// montaRPS, which can throw while validating items before the envelope is returned.
		final Envio envio = new Envio();
		envio.setModeloDocumento("NFSE");
		envio.setVersao(new BigDecimal("1.0"));
		envio.setRPS(montaRPS(documento));
		return envio;
	}

	@Override
	public Consulta montaConsulta(final DocumentoSaida documento) {
		// The query targets exactly one RPS: the final number is copied from the initial one, so
		// the range holds a single number for the branch CNPJ and series.
		final Consulta consulta = new Consulta();
		consulta.setModeloDocumento("NFSe");
		consulta.setVersao(new BigDecimal("1.00"));
		consulta.setTpAmb(tipoAmbiente(documento).asBigInteger());
		consulta.setCnpjEmissor(cnpj(documento.getFilial()));
		consulta.setNumeroInicial(numeroRPS(documento));
		consulta.setNumeroFinal(consulta.getNumeroInicial());
		consulta.setSerie(documento.getSerie());
		return consulta;
	}

	@Override
	public ParametrosConsulta montaParametrosConsulta() {
		// Fixed options for every query: every flag is "S" except Eventos, which is "N"; nothing
		// depends on a document.
		final ParametrosConsulta parametro = new ParametrosConsulta();
		parametro.setSituacao("S");
		parametro.setXMLCompleto("S");
		parametro.setXMLLink("S");
		parametro.setPDFBase64("S");
		parametro.setPDFLink("S");
		parametro.setEventos("N");
		return parametro;
	}

	@Override
	public EnvioEvento montaCancelamento(final DocumentoSaida documento, final String justificativa) {
		// The cancellation names the RPS by branch CNPJ, series and number with NFSeNumero left at
		// zero; the caller's text goes into EveMotivo unchanged.
		final EnvioEvento envio = new EnvioEvento();
		envio.setModeloDocumento("NFSe");
		envio.setVersao(new BigDecimal("1"));

		final Evento evento = new Evento();
		evento.setCNPJ(cnpj(documento.getFilial()));
		evento.setNFSeNumero(BigInteger.ZERO);
		evento.setRPSSerie(documento.getSerie());
		evento.setRPSNumero(numeroRPS(documento));
		evento.setEveTp(BigInteger.valueOf(110111));
		evento.setTpAmb(tipoAmbiente(documento).asBigInteger());
		evento.setEveCodigo(EveCodigo.ERRO_EMISSAO.codigoString());
		evento.setEveMotivo(justificativa);
		envio.setEvento(evento);

		return envio;
	}

	@Override
	public String paraString(final Object obj) {
		// Looking up the schemas first makes an unregistered class fail with
		// InvalidParameterException before any marshalling work is done.
		final String[] caminhosSchemas = caminhosSchemas(obj);
		final String xml = XMLUtil.toJaxbStringGenerico(obj);
		// Validation runs on the marshalled text, so the caller only receives XML that has passed
		// the XSDs.
		XMLUtil.valida(xml, caminhosSchemas);
		return xml;
	}

	@Override
	public List<Documento> extraiDocumentos(final RecepcaoExecuteResponse resposta) {
		// Flattens the response: every document of every message item is unmarshalled in arrival
		// order into one list. An empty response gives an empty list.
		final List<Documento> lista = new ArrayList<Documento>();
		for (final InvoiCyRetornoMensagemItem itemMensagem : resposta.getInvoicyretorno().getMensagem()
				.getMensagemItem()) {
			for (final InvoiCyRetornoMensagemItemDocumentosItem itemDocumento : itemMensagem.getDocumentos()
					.getDocumentosItem()) {
				final String xml = itemDocumento.getDocumento();
				final Documento retorno = unmarshalDocumentoRetorno(xml);
				lista.add(retorno);
			}
		}
		return lista;
	}

	@Override
	public Documento unmarshalDocumentoRetorno(final String xml) {
		// Unmarshals the XML into the retorno Documento binding class and casts the result.
		return XMLUtil.unmarshal(xml, Documento.class);
	}

	/**
	 * Resolves the XSD URLs registered in CAMINHOS_SCHEMAS for the object's exact class; an
	 * unmapped class throws InvalidParameterException naming it.
	 */
	private String[] caminhosSchemas(final Object obj) {
		final Class<?> classe = obj.getClass();
		final String[] caminhosSchemas = CAMINHOS_SCHEMAS.get(classe);
		if (caminhosSchemas == null) {
			throw new InvalidParameterException(
					new StringBuilder("Não foram encontrados os XSDs para a classe ").append(classe.getName())
							.toString());
		}
		return caminhosSchemas;
	}

	/**
	 * Maps each bare schema name to "/com/ats/migrate/binding/v0/xsd/<name>.xsd" on this class's
	 * classpath and returns the URLs in input order.
	 */
	private static String[] preparaNomesXsds(final String... nomes) {
		final String[] processados = new String[nomes.length];
		for (int i = 0; i != nomes.length; i++) {
			final String nomeResource = MessageFormat.format("/com/ats/migrate/binding/v0/xsd/{0}.xsd", nomes[i]);
			processados[i] = MigrateXmlServiceImpl.class.getResource(nomeResource).toExternalForm();
		}
		return processados;
	}

	/**
	 * Fills the RPS header from the document and branch settings, then attaches the sub-blocks.
	 * Issue date comes from getDataEmissao and competence date from getDataSaida; the number must
	 * parse as an integer (see numeroRPS).
	 */
	private RPS montaRPS(final DocumentoSaida documento) {
		final RPS rps = new RPS();

		rps.setRPSNumero(numeroRPS(documento));
		rps.setRPSSerie(documento.getSerie());
		rps.setRPSTipo(BigInteger.valueOf(1));
		rps.setDEmis(DateUtil.toXmlGregorianCalendar(documento.getDataEmissao()));
		rps.setDCompetencia(DateUtil.toXmlGregorianCalendar(documento.getDataSaida()));
		rps.setLocalPrestServ(LocalPrestServ.MUNICIPIO_COM_RETENCAO.codigo());
		rps.setNatOp(naturezaOperacao(documento).getValor());
		rps.setOperacao(OperacaoTributacaoMigrate.SEM_DEDUCAO.codigo());
		rps.setNumProcesso(null);
		// May be null when the branch's special regime has no RegEspTrib match.
		rps.setRegEspTrib(codigoRegimeEspecialTributario(documento));
		rps.setOptSN(optanteSimplesNacional(documento).codigo());
		rps.setIncCult(IncCult.NAO.codigo());
		rps.setStatus(StatusRpsMigrate.NORMAL.codigo());
		rps.setCVerificaRPS(null);
		rps.setEmpreitadaGlobal(BigInteger.valueOf(2));
		rps.setTpAmb(tipoAmbiente(documento).codigo());
		rps.setRPSSubs(null);

		rps.setPrestador(montaPrestador(documento));
		// Item building runs before montaServico and throws through ValidationDSL if any service
		// lacks list-item or CNAE codes.
		rps.setListaItens(montaListaItens(documento));
		rps.setListaParcelas(null);
		rps.setServico(montaServico(documento));
		rps.setTomador(montaTomador(documento));

		return rps;
	}

	/**
	 * The service block takes its list item and CNAE from the first service item that has tax data
	 * (impostoServico), not from each item. Both municipality fields use the branch address's IBGE
	 * code.
	 */
	private com.ats.migrate.binding.v0.recepcao.Servico montaServico(final DocumentoSaida documento) {
		final com.ats.migrate.binding.v0.recepcao.Servico servicoRPS = new com.ats.migrate.binding.v0.recepcao.Servico();
		servicoRPS.setValores(montaValores(documento));

		final Filial filial = documento.getFilial();
		final Endereco endereco = PersistentUtil.deproxy(filial.getEndereco(), Endereco.class);

		final InformacaoImpostoServico imposto = impostoServico(documento);

		servicoRPS.setLocalPrestacao(null);
		servicoRPS.setIteListServico(itemListaServico(imposto));
		servicoRPS.setCnae(obtemCnae(imposto));
		servicoRPS.setFPagamento("");
		servicoRPS.setDiscriminacao(montaDiscriminacao(documento));
		servicoRPS.setCMun(codigoMunicipio(endereco));
		servicoRPS.setCMunIncidencia(codigoMunicipio(endereco));
		servicoRPS.setSerQuantidade(null);
		servicoRPS.setSerUnidade(null);
		servicoRPS.setSerNumAlva(null);
		servicoRPS.setPaiPreServico(null);
		servicoRPS.setDVencimento(null);
		servicoRPS.setObsInsPagamento(null);
		servicoRPS.setObrigoMunic(null);
		servicoRPS.setTributacaoISS(null);
		// Reuses the CNAE number as the municipal taxation code; obtemCnae strips leading zeros
		// when it parses the code.
		servicoRPS.setTributMunicipio(obtemCnae(imposto).toString());

		return servicoRPS;
	}

	/**
	 * Builds one line per item, "<quantity> <description> - R$ <rateado total>", in item order.
	 * For example, quantity 2 of "Consultoria" gives "2 Consultoria - R$ " plus the formatted
	 * total. MessageFormat formats the quantity with the default locale's number format.
	 */
	private String montaDiscriminacao(final DocumentoSaida documento) {
		final Filial filial = documento.getFilial();
		final StringBuilder discriminacao = new StringBuilder();
		for (final ItemNota itemNota : documento.getItens()) {
			final Servico serv = PersistentUtil.deproxy(itemNota.getItem(), Servico.class);
			discriminacao.append(MessageFormat.format("{0} {1} - R$ {2} \n",
					itemNota.getQuantidade(), getDescricaoServico(serv, filial),
					NumberUtil.formatMoney(itemNota.getTotalRateado().doubleValue())));
		}
		// Trimming drops the final line's trailing newline, and accents are removed from the whole
		// text.
		return StringUtil.removeAcentos(discriminacao.toString().trim());
	}

	/**
	 * Uses the extended description only when the branch flag is true (a null flag counts as
	 * false) and the text is not empty, cut to its first 120 characters. A 150-character text
	 * yields characters 0 to 119; otherwise the plain description is used. Protected so subclasses
	 * can change it.
	 */
	protected String getDescricaoServico(final Servico serv, final Filial filial) {
		if (NullUtil.booleanNotNull(getParametroNFSe().getUtilizarDescricaoEstendida(filial))
				&& !NullUtil.isEmpty(serv.getDescricaoExtendida())) {
			return serv.getDescricaoExtendida().length() <= 120 ? serv.getDescricaoExtendida()
					: serv.getDescricaoExtendida().substring(0, 120);
		} else {
			return serv.getDescricao();
		}
	}

	/**
	 * Copies the totals, retained taxes, bases and rates from ValorNF, then derives the net
	 * amount. The invoice-level ISS flag is 1 when ISS is retained and 2 otherwise.
	 */
	private Valores montaValores(final DocumentoSaida documento) {
		final ValorNF valorNF = documento.getValorNF();

		final Valores valores = new Valores();
		valores.setValServicos(valorNF.getTotalNF().getValorTotalServicos());
		valores.setValDeducoes(valorNF.getDesconto().getTotalGeral());
		valores.setValPIS(valorNF.getPis().getValorRetidoOutrasNotas());
		valores.setValCOFINS(valorNF.getCofins().getValorRetidoOutrasNotas());
		valores.setValINSS(valorNF.getInss().getValor());
		valores.setValIR(valorNF.getIrrf().getValorRetido());
		valores.setValCSLL(valorNF.getCsll().getValorRetidoOutrasNotas());
		valores.setValBCPIS(valorNF.getPis().getBase());
		valores.setValBCCOFINS(valorNF.getCofins().getBase());
		valores.setValBCINSS(valorNF.getInss().getBase());
		valores.setValBCIRRF(valorNF.getIrrf().getBase());
		valores.setValBCCSLL(valorNF.getCsll().getBase());

		// Comes from the invoice ISS data, unlike the item flag in montaItem, which reads the
		// branch's getRetemISS.
		final boolean retemIss = valorNF.getIss().getRetido();
		valores.setISSRetido(retemIss ? 1 : 2);
		valores.setValISS(valorNF.getIss().getValor());
		valores.setValISSRetido(valorNF.getIss().getValorRetido());
		valores.setRespRetencao(responsavelRetencao(documento).codigo());

		valores.setValTotal(valorNF.getTotalNF().getValorTotalNota());
		valores.setValBaseCalculo(valorNF.getIss().getBase());
		// Other retentions and conditional discount are always zero, so they never reduce the net
		// value.
		valores.setValOutrasRetencoes(BigDecimalUtil.ZERO);

		valores.setValAliqISS(valorNF.getIss().getAliquota());
		valores.setValAliqPIS(valorNF.getPis().getAliquota());
		valores.setValAliqCOFINS(valorNF.getCofins().getAliquota());
		valores.setValAliqIR(valorNF.getIrrf().getAliquota());
		valores.setValAliqCSLL(valorNF.getCsll().getAliquota());
		valores.setValAliqINSS(valorNF.getInss().getAliquota());

		valores.setValDescIncond(valorNF.getDesconto().getTotalGeral());
		valores.setValDescCond(BigDecimalUtil.ZERO);

		// Net value is services minus PIS, COFINS, INSS, IR, CSLL, other retentions, retained ISS
		// and both discounts. For example 1000 - 6.5 - 30 - 0 - 15 - 10 - 0 - 50 - 20 - 0 = 868.5.
		valores.setValLiquido(valores.getValServicos()
				.subtract(valores.getValPIS())
				.subtract(valores.getValCOFINS())
				.subtract(valores.getValINSS())
				.subtract(valores.getValIR())
				.subtract(valores.getValCSLL())
				.subtract(valores.getValOutrasRetencoes())
				.subtract(valores.getValISSRetido())
				.subtract(valores.getValDescIncond())
				.subtract(valores.getValDescCond()));

		return valores;
	}

	/**
	 * Non-service items are skipped, so the list can be shorter than the document and the sequence
	 * numbers can have gaps. One ValidationDSL collects the checks of every item.
	 */
	private ListaItens montaListaItens(final DocumentoSaida documento) {
		final ListaItens lista = new ListaItens();
		final ValidationDSL validacaoItens = new ValidationDSL();
		for (final ItemNota itemNota : documento.getItens()) {
			final Item itemEstoque = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
			if (itemEstoque instanceof Servico) {
				lista.getItem().add(montaItem(documento, itemNota, (Servico) itemEstoque, validacaoItens));
			}
		}
		// Runs only after the loop, so every item's checks are registered before the single valida
		// call.
		validacaoItens.valida();
		return lista;
	}

	/**
	 * Registers the code checks in the shared validator and builds the item line. Quantity and
	 * unit price pass through BigDecimalUtil.currency; the total and discount come straight from
	 * the ItemNota.
	 */
	private ListaItens.Item montaItem(final DocumentoSaida documento, final ItemNota itemNota, final Servico servico,
			final ValidationDSL validacaoItens) {
		final Filial filial = documento.getFilial();
		final Endereco endereco = PersistentUtil.deproxy(filial.getEndereco(), Endereco.class);

		// Tax data is looked up for the branch's city, not the taker's.
		final InformacaoImpostoServico imposto = getServicoBO().obtemImposto(servico, filial.getEndereco().getCidade());
		validacaoItens
				.naoVazio("código do item de lista de serviços de " + servico.getDescricao(),
						itemListaServico(imposto))
				.naoVazio("código do CNAE de " + servico.getDescricao(), imposto == null ? null : imposto.getCodigoCnae())
		;

		final ListaItens.Item itemRPS = new ListaItens.Item();
		itemRPS.setItemSeq(BigInteger.valueOf(itemNota.getSequencia()));
		itemRPS.setItemCod(servico.getCodigo());
		itemRPS.setItemDesc(servico.getDescricao());
		itemRPS.setItemQtde(BigDecimalUtil.currency(itemNota.getQuantidade()));
		itemRPS.setItemvUnit(BigDecimalUtil.currency(itemNota.getPreco()));
		itemRPS.setItemuMed(servico.getUnidade().getUnidade().getUnidade());
		itemRPS.setItemvDesconto(itemNota.getDescontoItem().getTotalDesconto());
		itemRPS.setItemVlrTotal(itemNota.getTotalItem());
		itemRPS.setItemvlDed(BigDecimal.ZERO);
		itemRPS.setItemTributavel("N");
		itemRPS.setItemcCnae(imposto == null || NullUtil.isEmpty(imposto.getCodigoCnae()) ? null : obtemCnae(imposto));
		// Reuses the item's CNAE number as its municipal taxation code, as montaServico does for
		// the service block.
		itemRPS.setItemTributMunicipio(itemRPS.getItemcCnae() == null ? null : itemRPS.getItemcCnae().toString());
		itemRPS.setItemBaseCalculo(itemNota.getIss().getBaseValor());

		// The stored ISS rate is scaled by BigDecimalUtil.UM_CENTESIMO before it is sent.
		itemRPS.setItemAliquota(itemNota.getIss().getAliquota().multiply(BigDecimalUtil.UM_CENTESIMO));

		// A null branch flag counts as not retained.
		final boolean retemIss = NullUtil.booleanNotNull(filial.getRetemISS());
		itemRPS.setItemIssRetido(retemIss ? 1 : 2);

		// The ISS value goes into exactly one field: if retained, vIss is 0 and the retained field
		// carries it (ISS 50 gives 0 and 50, flag 1); otherwise the reverse, flag 2.
		itemRPS.setItemvIss(retemIss ? BigDecimalUtil.ZERO : itemNota.getIss().getValor());
		itemRPS.setItemvlrISSRetido(retemIss ? itemNota.getIss().getValor() : BigDecimalUtil.ZERO);
		itemRPS.setItemRespRetencao(responsavelRetencao(documento).codigo());
		itemRPS.setItemIteListServico(itemListaServico(imposto));
		itemRPS.setItemExigibilidadeISS(BigInteger.valueOf(tributacaoItem(documento).getValor()));
		itemRPS.setItemcMunIncidencia(codigoMunicipio(endereco));

		return itemRPS;
	}

	/**
	 * Returns the tax data of the first service item for which ServicoBO gives a non-null result,
	 * checking in item order. It returns null when no item is a service or none has data.
	 */
	private InformacaoImpostoServico impostoServico(final DocumentoSaida documento) {
		final Filial filial = documento.getFilial();
		for (final ItemNota itemNota : documento.getItens()) {
			final Item itemEstoque = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
			if (itemEstoque instanceof Servico) {
				final Servico servico = (Servico) itemEstoque;
				final InformacaoImpostoServico imposto = getServicoBO().obtemImposto(servico,
						filial.getEndereco().getCidade());
				if (imposto != null) {
					return imposto;
				}
			}
		}
		return null;
	}

	/**
	 * Both CNPJ and CPF are set, and the one that does not match the person type is an empty
	 * string. Fantasy name, IM and IE come from a Juridica, with null turned into empty, and are
	 * empty for any other type.
	 */
	private Prestador montaPrestador(final DocumentoSaida documento) {
		final Filial filial = documento.getFilial();
		final TipoPessoa tipoPessoa = tipoPessoa(filial);

		final Prestador prestador = new Prestador();
		prestador.setCNPJPrest(cnpj(filial));
		prestador.setCPFPrest(cpf(filial));
		prestador.setXNome(filial.getNome());

		if (tipoPessoa instanceof Juridica) {
			final Juridica jur = (Juridica) tipoPessoa;
			prestador.setXFant(NullUtil.stringNotNull(jur.getNomeFantasia()));
			prestador.setIM(NullUtil.stringNotNull(jur.getInscricaoMunicipal()));
			prestador.setIE(NullUtil.stringNotNull(jur.getInscricaoEstadual()));
		} else {
			prestador.setXFant("");
			prestador.setIM("");
			prestador.setIE("");
		}

		prestador.setCMC("");
		prestador.setEnderPrest(montaEnderPrest(filial));

		return prestador;
	}

	/**
	 * Mirrors montaPrestador for the document's person. The address gives the IBGE code, city
	 * name, UF and digits-only CEP, and the phone is sent as a digit string, null when empty.
	 */
	private Tomador montaTomador(final DocumentoSaida documento) {
		final Pessoa pessoa = PersistentUtil.deproxy(documento.getPessoa(), Pessoa.class);
		final TipoPessoa tipoPessoa = tipoPessoa(pessoa);

		final Tomador tomador = new Tomador();
		tomador.setTomaCNPJ(cnpj(pessoa));
		tomador.setTomaCPF(cpf(pessoa));
		tomador.setTomaRazaoSocial(pessoa.getNome());

		if (tipoPessoa instanceof Juridica) {
			final Juridica jur = (Juridica) tipoPessoa;
			tomador.setTomaIM(NullUtil.stringNotNull(jur.getInscricaoMunicipal()));
			tomador.setTomaIE(NullUtil.stringNotNull(jur.getInscricaoEstadual()));
		} else {
			tomador.setTomaIM("");
			tomador.setTomaIE("");
		}

		final Endereco endereco = PersistentUtil.deproxy(pessoa.getEndereco(), Endereco.class);
		tomador.setTomatpLgr(endereco.getTipo());
		tomador.setTomaEndereco(endereco.getLogradouro());
		tomador.setTomaNumero(endereco.getNumero());
		tomador.setTomaComplemento(endereco.getComplemento());
		tomador.setTomaBairro(endereco.getBairro());
		tomador.setTomacMun(codigoMunicipio(endereco));
		tomador.setTomaxMun(nomeCidade(endereco));
		tomador.setTomaUF(siglaUF(endereco));
		tomador.setTomaPais(siglaPais(endereco));
		tomador.setTomaCEP(stringCEP(endereco));
		tomador.setTomaTelefone(stringTelefone(pessoa));
		tomador.setTomaEmail(pessoa.getEmail());

		return tomador;
	}

	/**
	 * Unlike the taker, the provider's CEP and phone are sent as BigInteger, built from their
	 * digit strings.
	 */
	private EnderPrest montaEnderPrest(final Filial filial) {
		final Endereco endereco = PersistentUtil.deproxy(filial.getEndereco(), Endereco.class);
		final EnderPrest enderPrest = new EnderPrest();

		enderPrest.setTPEnd(endereco.getTipo());
		enderPrest.setXLgr(endereco.getLogradouro());
		enderPrest.setNro(endereco.getNumero());
		enderPrest.setXCpl(endereco.getComplemento());
		enderPrest.setXBairro(endereco.getBairro());
		enderPrest.setCMun(codigoMunicipio(endereco));
		enderPrest.setUF(siglaUF(endereco));
		enderPrest.setCEP(numeroCEP(endereco));
		enderPrest.setFone(numeroTelefone(filial));
		enderPrest.setEmail(filial.getEmail());

		return enderPrest;
	}

	/**
	 * The municipality code is the IBGE code of the address's city.
	 */
	private BigInteger codigoMunicipio(final Endereco endereco) {
		return BigInteger.valueOf(endereco.getCidade().getCodigoIBGE());
	}

	/**
	 * Always returns TOMADOR; the document is not consulted.
	 */
	private ItemRespRetencao responsavelRetencao(final DocumentoSaida documento) {
		return ItemRespRetencao.TOMADOR;
	}

	/**
	 * Returns null when there is no tax data or no service list entry, so the caller's validator
	 * can report it.
	 */
	private String itemListaServico(final InformacaoImpostoServico imposto) {
		return imposto == null || imposto.getListaServico() == null ? null
				: imposto.getListaServico().getItemListaServico();
	}

	/**
	 * Returns null only when there is no tax data. Otherwise the CNAE text is parsed, which throws
	 * NumberFormatException unless it is decimal digits and drops leading zeros.
	 */
	private BigInteger obtemCnae(final InformacaoImpostoServico imposto) {
		return imposto == null ? null : new BigInteger(imposto.getCodigoCnae());
	}

	/**
	 * Returns null for an empty phone; otherwise its digits as a number, so a leading zero is lost
	 * ("011..." becomes 11...).
	 */
	private BigInteger numeroTelefone(final Filial pessoa) {
		final String s = stringTelefone(pessoa);
		return NullUtil.isEmpty(s) ? null : new BigInteger(s);
	}

	/**
	 * Formats the phone with TelefoneUtil and keeps only its digits; an empty phone gives null.
	 */
	private String stringTelefone(final Pessoa pessoa) {
		return TelefoneUtil.isEmpty(pessoa.getTelefone()) ? null
				: StringUtil.somenteDigitos(TelefoneUtil.toString(pessoa.getTelefone()));
	}

	/**
	 * An empty CEP throws NumberFormatException, and a leading zero disappears: "01310100" becomes
	 * 1310100.
	 */
	private BigInteger numeroCEP(final Endereco endereco) {
		return new BigInteger(stringCEP(endereco));
	}

	/**
	 * Keeps only the digits of the address's CEP number.
	 */
	private String stringCEP(final Endereco endereco) {
		return StringUtil.somenteDigitos(endereco.getCep().getNumero());
	}

	/**
	 * Returns the same constant for every address; the argument is not read.
	 */
	private String siglaPais(final Endereco endereco) {
		return "55";
	}

	private String nomeCidade(final Endereco endereco) {
		return endereco.getCidade().getNome();
	}

	private String siglaUF(final Endereco endereco) {
		return endereco.getCidade().getEstado().getUf();
	}

	/**
	 * Returns the CNPJ only for a Juridica; for any other type it returns an empty string, never
	 * null.
	 */
	private String cnpj(final Pessoa pessoa) {
		final TipoPessoa tipo = tipoPessoa(pessoa);
		if (tipo instanceof Juridica) {
			return ((Juridica) tipo).getCnpj();
		}
		return "";
	}

	/**
	 * Returns the CPF only for a Fisica; for any other type it returns an empty string.
	 */
	private String cpf(final Pessoa pessoa) {
		final TipoPessoa tipo = tipoPessoa(pessoa);
		if (tipo instanceof Fisica) {
			return ((Fisica) tipo).getCpf();
		}
		return "";
	}

	/**
	 * Deproxies the person type so the instanceof checks in callers see the concrete Fisica or
	 * Juridica class.
	 */
	private TipoPessoa tipoPessoa(final Pessoa pessoa) {
		return PersistentUtil.deproxy(pessoa.getTipoPessoa(), TipoPessoa.class);
	}

	/**
	 * SIM when the branch's tax regime counts as Simples by RegimeTributario.isSimples, else NAO.
	 */
	private OptSN optanteSimplesNacional(final DocumentoEncerramentoSaida documento) {
		final RegimeTributario regime = documento.getFilial().getRegimeTributario();
		return RegimeTributario.isSimples(regime) ? OptSN.SIM : OptSN.NAO;
	}

	private TpAmbMigrate tipoAmbiente(final DocumentoSaida documento) {
		return TpAmbMigrate.valueOf(ambienteNFe(documento));
	}

	/**
	 * The NF-e record's own environment takes precedence; only when the record or its environment
	 * is null does the branch setting decide.
	 */
	private AmbienteNFe ambienteNFe(final DocumentoSaida documento) {
		final NotaFiscalEletronica nfe = documento.getNotaFiscalEletronica();

		if (nfe != null && nfe.getAmbiente() != null) {
			return nfe.getAmbiente();
		}

		return getParametroNFSe().getAmbienteNFSe(documento.getFilial());
	}

	private RegEspTrib regimeEspecialTributario(final DocumentoSaida documento) {
		return RegEspTrib.valueOf(documento.getFilial().getRegimeEspecTribut());
	}

	private TipoNatOpMigrate naturezaOperacao(final DocumentoSaida documento) {
		return getParametroNFSe().getNatOpMigrate(documento.getFilial());
	}

	private TipoTributacaoIssqn tributacaoItem(final DocumentoSaida documento) {
		return getParametroNFSe().getTipoTributacaoIssqn(documento.getFilial());
	}

	/**
	 * Converts the branch's special regime into its code, or null when no RegEspTrib matches.
	 */
	private Integer codigoRegimeEspecialTributario(final DocumentoSaida documento) {
		final RegEspTrib regime = regimeEspecialTributario(documento);
		return regime == null ? null : regime.codigo();
	}

	/**
	 * The document number must be a decimal integer string; anything else throws
	 * NumberFormatException.
	 */
	private BigInteger numeroRPS(final DocumentoSaida documento) {
		return new BigInteger(documento.getNumero());
	}

	/**
	 * Fails with ConfigurationException instead of returning null, so a missing injection shows up
	 * on first use.
	 */
	public ServicoBO<Servico> getServicoBO() {
		if (this.servicoBO == null) {
			throw new ConfigurationException("BO de serviços não informado");
		}
		return this.servicoBO;
	}

	@Resource(name = "servicoBO")
	public void setServicoBO(final ServicoBO<Servico> servicoBO) {
		this.servicoBO = servicoBO;
	}

	/**
	 * Same guard as getServicoBO for the NFS-e parameter source, which starts null.
	 */
	public ParametroNFSe getParametroNFSe() {
		if (this.parametroNFSe == null) {
			throw new ConfigurationException("Serviço de parâmetros de NFSe não informado.");
		}
		return this.parametroNFSe;
	}

	@Resource(name = "parametroPorFilialNFSe")
	public void setParametroNFSe(final ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}
}
