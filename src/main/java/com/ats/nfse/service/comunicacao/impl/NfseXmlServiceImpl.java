/*
 * Builds and reads the XML of the NFS-e sent directly to the city halls, through JAXB. The RPS of
 * a service note is filled from the document the same way the MIGRATE send does: values and
 * retained taxes from ValorNF, list item and CNAE from the tax data of the first service item for
 * the branch's city (ServicoBO), and the taxation and extended description from the branch's
 * NFS-e parameters. Replies are searched for the element of the binding class anywhere in the
 * document, including XML carried as escaped text inside a SOAP element.
 */
package com.ats.nfse.service.comunicacao.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.enumeration.RegimeEspecialTributario;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.exception.NFeConversaoException;
import com.ats.nfse.binding.abrasf2_02.TcContato;
import com.ats.nfse.binding.abrasf2_02.TcCpfCnpj;
import com.ats.nfse.binding.abrasf2_02.TcDadosServico;
import com.ats.nfse.binding.abrasf2_02.TcDadosTomador;
import com.ats.nfse.binding.abrasf2_02.TcDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.abrasf2_02.TcEndereco;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoPrestador;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoRps;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoTomador;
import com.ats.nfse.binding.abrasf2_02.TcInfDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.abrasf2_02.TcInfRps;
import com.ats.nfse.binding.abrasf2_02.TcValoresDeclaracaoServico;
import com.ats.nfse.binding.sp_01.ObjectFactory;
import com.ats.nfse.binding.sp_01.TpCPFCNPJ;
import com.ats.nfse.binding.sp_01.TpChaveRPS;
import com.ats.nfse.binding.sp_01.TpEndereco;
import com.ats.nfse.binding.sp_01.TpRPS;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.service.comunicacao.NfseXmlService;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NfseXmlServiceImpl implements NfseXmlService {

	/** Status of an RPS in the ABRASF layout: 1 = normal. */
	private static final byte STATUS_RPS_NORMAL = 1;

	/** Type of the document in the ABRASF layout: 1 = RPS. */
	private static final byte TIPO_RPS = 1;

	/** Codes 1 = yes and 2 = no of the ABRASF layout. */
	private static final byte SIM = 1;
	private static final byte NAO = 2;

	/** Who retains the ISS in the ABRASF layout: 1 = the taker. */
	private static final byte RETENCAO_TOMADOR = 1;

	/**
	 * When the data string is encoded in this charset, any character outside US-ASCII becomes the
	 * charset's replacement byte.
	 */
	private static final Charset ASCII = Charset.forName("US-ASCII");

	/**
	 * The contexts are keyed by the bound class and are shared across threads. Creating a context
	 * is costly, while a marshaller or unmarshaller is created fresh on each call.
	 */
	private static final Map<Class<?>, JAXBContext> CONTEXTOS = new ConcurrentHashMap<Class<?>, JAXBContext>();

	private ServicoBO<Servico> servicoBO;

	private ParametroNFSe parametroNFSe;

	@Override
	public Document marshal(Object objeto, MunicipioNfse municipio) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().newDocument();
			// A null object fails here with a NullPointerException before any conversion happens.
			Marshaller marshaller = contexto(objeto.getClass()).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			// The marshaller writes into the new namespace-aware DOM, so the binding's namespaces
			// are kept on the nodes.
			marshaller.marshal(objeto, doc);
			return doc;
		} catch (JAXBException e) {
			throw new NFeConversaoException(MessageFormat.format("Erro ao montar o XML de {0} para o município {1}.", objeto.getClass().getSimpleName(), municipio), e);
		} catch (ParserConfigurationException e) {
			throw new NFeConversaoException("Erro ao criar o documento XML.", e);
		}
	}

	@Override
	public <T> T unmarshal(Document xml, MunicipioNfse municipio, Class<? extends T> classe) {
		// A null reply fails at once with a conversion error that names the problem.
		if (xml == null) {
			throw new NFeConversaoException("O retorno da prefeitura está vazio.");
		}
		String nome = nomeElemento(classe);
		// The search runs on a document parsed from the reply's text, not on the document the
		// caller passed in.
		Element elemento = procuraElemento(XMLUtil.toDocument(XMLUtil.toString(xml), true), nome, 0);
		if (elemento == null) {
			throw new NFeConversaoException(MessageFormat.format("O elemento {0} não foi encontrado no retorno do município {1}.", nome, municipio));
		}
		try {
			// Unmarshalling with the declared class binds the element to that class whatever its
			// root declaration, and getValue strips the JAXBElement wrapper.
			return contexto(classe).createUnmarshaller().unmarshal(elemento, classe).getValue();
		} catch (JAXBException e) {
			throw new NFeConversaoException(MessageFormat.format("Erro ao converter o elemento {0} do retorno do município {1}.", nome, municipio), e);
		}
	}

	private static JAXBContext contexto(Class<?> classe) throws JAXBException {
		JAXBContext contexto = CONTEXTOS.get(classe);
		// Threads that miss the cache at the same moment may each create a context, and either one
		// serves.
		if (contexto == null) {
			contexto = JAXBContext.newInstance(classe);
			CONTEXTOS.put(classe, contexto);
		}
		return contexto;
	}

	private static String nomeElemento(Class<?> classe) {
		XmlRootElement raiz = classe.getAnnotation(XmlRootElement.class);
		// The marker "##default" means XmlRootElement gave no explicit name, and the simple class
		// name is used in that case. For example, a class RetornoConsulta without an explicit name
		// makes the search look for an element with the local name RetornoConsulta.
		return raiz == null || "##default".equals(raiz.name()) ? classe.getSimpleName() : raiz.name();
	}

	/**
	 * The first element with the local name, in document order. When there is none, a text that
	 * holds escaped XML with the element (as SOAP replies carry it) is parsed and searched too, at
	 * most a few levels deep.
	 */
	private static Element procuraElemento(Document doc, String nome, int nivel) {
		// The wildcard matches the local name in any namespace or in none.
		NodeList lista = doc.getElementsByTagNameNS("*", nome);
		if (lista.getLength() > 0) {
			return (Element) lista.item(0);
		}
		// Levels 0 to 4 are searched, so at most four layers of escaped XML are opened before the
		// search gives up with null.
		if (nivel > 3) {
			return null;
		}
		// Only the first leaf text that qualifies is followed. If the parsed text does not hold
		// the element, the search goes deeper into that text and never back to the other leaves.
		String texto = textoComElemento(doc.getDocumentElement(), nome);
		if (texto == null) {
			return null;
		}
		// The text is trimmed because whitespace in front of an XML declaration would stop it from
		// parsing.
		return procuraElemento(XMLUtil.toDocument(texto.trim(), true), nome, nivel + 1);
	}

	/**
	 * This is a depth-first walk. Only an element with no child elements has its own text checked,
	 * and the check is loose: the trimmed text must start with '<' and contain the name as a
	 * substring, even inside a longer word.
	 */
	private static String textoComElemento(Element elemento, String nome) {
		boolean temFilhos = false;
		for (Node filho = elemento.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
			if (filho.getNodeType() == Node.ELEMENT_NODE) {
				temFilhos = true;
				String texto = textoComElemento((Element) filho, nome);
				if (texto != null) {
					return texto;
				}
			}
		}
		if (!temFilhos) {
			String texto = elemento.getTextContent();
			if (texto != null && texto.trim().startsWith("<") && texto.contains(nome)) {
				return texto;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ ABRASF

	@Override
	public TcDeclaracaoPrestacaoServico montaDeclaracao(DocumentoSaida documento) {
		Filial filial = documento.getFilial();
		String numero = documento.getNumero();

		TcInfRps rps = new TcInfRps();
		// For example, number 123 gives the Id rps123 here and dec123 for the declaration.
		rps.setId(new StringBuilder("rps").append(numero).toString());
		rps.setIdentificacaoRps(new TcIdentificacaoRps());
		// The RPS number must be digits only. A null number fails here with a
		// NullPointerException, and a non-numeric one with a NumberFormatException.
		rps.getIdentificacaoRps().setNumero(new BigInteger(numero));
		rps.getIdentificacaoRps().setSerie(documento.getSerie());
		rps.getIdentificacaoRps().setTipo(TIPO_RPS);
		rps.setDataEmissao(data(documento.getDataEmissao()));
		rps.setStatus(STATUS_RPS_NORMAL);

		TcInfDeclaracaoPrestacaoServico inf = new TcInfDeclaracaoPrestacaoServico();
		inf.setId(new StringBuilder("dec").append(numero).toString());
		inf.setRps(rps);
		// The competence is the exit date when the note has one, and the issue date otherwise.
		inf.setCompetencia(data(documento.getDataSaida() == null ? documento.getDataEmissao() : documento.getDataSaida()));
		inf.setServico(montaServico(documento));
		inf.setPrestador(montaPrestador(filial));
		inf.setTomador(montaTomador(documento));
		RegimeEspecialTributario regimeEspecial = filial.getRegimeEspecTribut();
		// The code is the constant's position plus one, so the first constant sends 1. The
		// constants of RegimeEspecialTributario must therefore stay in the layout's order.
		inf.setRegimeEspecialTributacao(regimeEspecial == null ? null : Byte.valueOf((byte) (regimeEspecial.ordinal() + 1)));
		inf.setOptanteSimplesNacional(RegimeTributario.isSimples(filial.getRegimeTributario()) ? SIM : NAO);
		inf.setIncentivoFiscal(NAO);

		TcDeclaracaoPrestacaoServico declaracao = new TcDeclaracaoPrestacaoServico();
		declaracao.setInfDeclaracaoPrestacaoServico(inf);
		return declaracao;
	}

	private TcDadosServico montaServico(DocumentoSaida documento) {
		Filial filial = documento.getFilial();
		ValorNF valorNF = documento.getValorNF();
		// The branch must have an address with a city. Its IBGE code is used as the service city
		// and as the city of incidence, and it also chooses the format of the rate.
		Integer codigoMunicipio = filial.getEndereco().getCidade().getCodigoIBGE();
		InformacaoImpostoServico imposto = impostoServico(documento);
		boolean retido = NullUtil.booleanNotNull(valorNF.getIss().getRetido());

		TcValoresDeclaracaoServico valores = new TcValoresDeclaracaoServico();
		valores.setValorServicos(valorNF.getTotalNF().getValorTotalServicos());
		valores.setValorDeducoes(BigDecimalUtil.ZERO);
		valores.setValorPis(valorNF.getPis().getValorRetidoOutrasNotas());
		valores.setValorCofins(valorNF.getCofins().getValorRetidoOutrasNotas());
		valores.setValorInss(valorNF.getInss().getValor());
		valores.setValorIr(valorNF.getIrrf().getValorRetido());
		valores.setValorCsll(valorNF.getCsll().getValorRetidoOutrasNotas());
		valores.setOutrasRetencoes(BigDecimalUtil.ZERO);
		valores.setValorIss(valorNF.getIss().getValor());
		// A branch city that is not in MunicipioNfse gives null here, and aliquota treats null
		// like any city other than Contagem.
		valores.setAliquota(aliquota(valorNF.getIss().getAliquota(), MunicipioNfse.peloCodigoIbge(codigoMunicipio)));
		valores.setDescontoIncondicionado(valorNF.getDesconto().getTotalGeral());
		valores.setDescontoCondicionado(BigDecimalUtil.ZERO);

		TcDadosServico servico = new TcDadosServico();
		servico.setValores(valores);
		servico.setIssRetido(retido ? SIM : NAO);
		// The party responsible for retention is written only when the ISS is retained, and it is
		// then always the taker.
		servico.setResponsavelRetencao(retido ? Byte.valueOf(RETENCAO_TOMADOR) : null);
		servico.setItemListaServico(itemListaServico(imposto));
		// Only the digits of the CNAE are kept, so 6201-5/01 becomes 6201501.
		servico.setCodigoCnae(imposto == null || NullUtil.isEmpty(imposto.getCodigoCnae()) ? null : Integer.valueOf(StringUtil.somenteDigitos(imposto.getCodigoCnae())));
		servico.setDiscriminacao(discriminacao(documento));
		servico.setCodigoMunicipio(codigoMunicipio);
		TipoTributacaoIssqn tributacao = getParametroNFSe().getTipoTributacaoIssqn(filial);
		// Without a taxation type configured for the branch, exigibility 1 is sent; otherwise the
		// type's own value is sent.
		servico.setExigibilidadeISS((byte) (tributacao == null ? 1 : tributacao.getValor()));
		servico.setMunicipioIncidencia(codigoMunicipio);
		return servico;
	}

	/**
	 * The ISS rate of the note is a percentage; Contagem takes it so, the other cities as a
	 * fraction (5.00 becomes 0.0500).
	 */
	private static BigDecimal aliquota(BigDecimal percentual, MunicipioNfse municipio) {
		if (percentual == null) {
			return null;
		}
		if (municipio == MunicipioNfse.CONTAGEM) {
			return percentual;
		}
		// Rounding is HALF_UP to four places. For example, 2.345 times one hundredth gives
		// 0.02345, which rounds to 0.0235.
		return percentual.multiply(BigDecimalUtil.UM_CENTESIMO).setScale(4, RoundingMode.HALF_UP);
	}

	private TcIdentificacaoPrestador montaPrestador(Filial filial) {
		TcIdentificacaoPrestador prestador = new TcIdentificacaoPrestador();
		prestador.setCpfCnpj(cpfCnpj(filial));
		TipoPessoa tipo = tipoPessoa(filial);
		// Only a legal entity carries a municipal registration, and an empty registration is left
		// out.
		if (tipo instanceof Juridica) {
			prestador.setInscricaoMunicipal(vazioParaNulo(((Juridica) tipo).getInscricaoMunicipal()));
		}
		return prestador;
	}

	private TcDadosTomador montaTomador(DocumentoSaida documento) {
		Pessoa pessoa = PersistentUtil.deproxy(documento.getPessoa(), Pessoa.class);
		TipoPessoa tipo = tipoPessoa(pessoa);

		TcDadosTomador tomador = new TcDadosTomador();
		tomador.setIdentificacaoTomador(new TcIdentificacaoTomador());
		tomador.getIdentificacaoTomador().setCpfCnpj(cpfCnpj(pessoa));
		if (tipo instanceof Juridica) {
			tomador.getIdentificacaoTomador().setInscricaoMunicipal(vazioParaNulo(((Juridica) tipo).getInscricaoMunicipal()));
		}
		tomador.setRazaoSocial(StringUtil.removeAcentos(pessoa.getNome()));

		Endereco endereco = PersistentUtil.deproxy(pessoa.getEndereco(), Endereco.class);
		if (endereco != null) {
			TcEndereco end = new TcEndereco();
			end.setEndereco(vazioParaNulo(endereco.getLogradouro()));
			end.setNumero(vazioParaNulo(endereco.getNumero()));
			end.setComplemento(vazioParaNulo(endereco.getComplemento()));
			end.setBairro(vazioParaNulo(endereco.getBairro()));
			if (endereco.getCidade() != null) {
				end.setCodigoMunicipio(endereco.getCidade().getCodigoIBGE());
				end.setUf(endereco.getCidade().getEstado() == null ? null : endereco.getCidade().getEstado().getUf());
			}
			// Only the digits of the CEP are kept, and a CEP with no digits is left out.
			end.setCep(endereco.getCep() == null ? null : vazioParaNulo(StringUtil.somenteDigitos(endereco.getCep().getNumero())));
			tomador.setEndereco(end);
		}

		String telefone = telefone(pessoa);
		// The contact block is written only when there is a phone or an e-mail, and an empty
		// e-mail inside it becomes null.
		if (telefone != null || !NullUtil.isEmpty(pessoa.getEmail())) {
			tomador.setContato(new TcContato());
			tomador.getContato().setTelefone(telefone);
			tomador.getContato().setEmail(vazioParaNulo(pessoa.getEmail()));
		}
		return tomador;
	}

	/**
	 * A person that is neither Fisica nor Juridica yields a CpfCnpj element with neither value
	 * set.
	 */
	private TcCpfCnpj cpfCnpj(Pessoa pessoa) {
		TcCpfCnpj cpfCnpj = new TcCpfCnpj();
		TipoPessoa tipo = tipoPessoa(pessoa);
		if (tipo instanceof Fisica) {
			cpfCnpj.setCpf(StringUtil.somenteDigitos(((Fisica) tipo).getCpf()));
		} else if (tipo instanceof Juridica) {
			cpfCnpj.setCnpj(StringUtil.somenteDigitos(((Juridica) tipo).getCnpj()));
		}
		return cpfCnpj;
	}

	// ------------------------------------------------------------------ São Paulo

	@Override
	public TpRPS montaRpsSp(DocumentoSaida documento, ObjectFactory factory) {
		Filial filial = documento.getFilial();
		ValorNF valorNF = documento.getValorNF();
		InformacaoImpostoServico imposto = impostoServico(documento);
		Pessoa pessoa = PersistentUtil.deproxy(documento.getPessoa(), Pessoa.class);
		TipoPessoa tipoTomador = tipoPessoa(pessoa);

		TpRPS rps = factory.createTpRPS();
		TpChaveRPS chave = factory.createTpChaveRPS();
		chave.setInscricaoPrestador(inscricaoMunicipal(filial));
		chave.setSerieRPS(documento.getSerie());
		// The number must be digits only and must fit in a long; otherwise Long.parseLong throws
		// NumberFormatException.
		chave.setNumeroRPS(Long.parseLong(documento.getNumero()));
		rps.setChaveRPS(chave);
		rps.setTipoRPS("RPS");
		rps.setDataEmissao(data(documento.getDataEmissao()));
		// The status and the taxation are fixed here, and both enter the signed string exactly as
		// written.
		rps.setStatusRPS("N");
		rps.setTributacaoRPS("T");
		rps.setValorServicos(valorNF.getTotalNF().getValorTotalServicos());
		rps.setValorDeducoes(BigDecimalUtil.ZERO);
		rps.setValorPIS(valorNF.getPis().getValorRetidoOutrasNotas());
		rps.setValorCOFINS(valorNF.getCofins().getValorRetidoOutrasNotas());
		rps.setValorINSS(valorNF.getInss().getValor());
		rps.setValorIR(valorNF.getIrrf().getValorRetido());
		rps.setValorCSLL(valorNF.getCsll().getValorRetidoOutrasNotas());
		// The list item of the tax data for São Paulo holds the city's 5-digit service code.
		String itemLista = itemListaServico(imposto);
		// Non-digits are dropped before parsing. For example, "02917" gives 2917, which the signed
		// string pads back to 02917, and a missing list item gives 0.
		rps.setCodigoServico(NullUtil.isEmpty(itemLista) ? 0 : Integer.parseInt(StringUtil.somenteDigitos(itemLista)));
		// São Paulo takes the rate as a fraction, so 2.00 becomes 0.0200.
		rps.setAliquotaServicos(aliquota(valorNF.getIss().getAliquota(), MunicipioNfse.SAO_PAULO));
		rps.setISSRetido(NullUtil.booleanNotNull(valorNF.getIss().getRetido()));

		TpCPFCNPJ cpfCnpjTomador = factory.createTpCPFCNPJ();
		if (tipoTomador instanceof Fisica) {
			cpfCnpjTomador.setCPF(StringUtil.somenteDigitos(((Fisica) tipoTomador).getCpf()));
		} else if (tipoTomador instanceof Juridica) {
			Juridica juridica = (Juridica) tipoTomador;
			cpfCnpjTomador.setCNPJ(StringUtil.somenteDigitos(juridica.getCnpj()));
			// The registrations are read only for a legal-entity taker, and a registration without
			// digits leaves its element out.
			rps.setInscricaoMunicipalTomador(numeroOuNulo(juridica.getInscricaoMunicipal()));
			rps.setInscricaoEstadualTomador(numeroOuNulo(juridica.getInscricaoEstadual()));
		}
		rps.setCPFCNPJTomador(cpfCnpjTomador);
		rps.setRazaoSocialTomador(StringUtil.removeAcentos(pessoa.getNome()));
		rps.setEnderecoTomador(enderecoSp(PersistentUtil.deproxy(pessoa.getEndereco(), Endereco.class), factory));
		rps.setEmailTomador(vazioParaNulo(pessoa.getEmail()));
		rps.setDiscriminacao(discriminacao(documento));

		// The string is built last, after every field it reads has been set. Changing any of those
		// fields afterwards leaves the text out of step with the RPS.
		rps.setAssinatura(textoAssinaturaSp(rps).getBytes(ASCII));
		return rps;
	}

	private static TpEndereco enderecoSp(Endereco endereco, ObjectFactory factory) {
		if (endereco == null) {
			return null;
		}
		TpEndereco end = factory.createTpEndereco();
		end.setTipoLogradouro(vazioParaNulo(endereco.getTipo()));
		end.setLogradouro(vazioParaNulo(endereco.getLogradouro()));
		end.setNumeroEndereco(vazioParaNulo(endereco.getNumero()));
		end.setComplementoEndereco(vazioParaNulo(endereco.getComplemento()));
		end.setBairro(vazioParaNulo(endereco.getBairro()));
		if (endereco.getCidade() != null) {
			end.setCidade(endereco.getCidade().getCodigoIBGE());
			end.setUF(endereco.getCidade().getEstado() == null ? null : endereco.getCidade().getEstado().getUf());
		}
		String cep = endereco.getCep() == null ? null : StringUtil.somenteDigitos(endereco.getCep().getNumero());
		// The CEP is sent as an integer, so a leading zero is lost: 01310-100 becomes 1310100.
		end.setCEP(NullUtil.isEmpty(cep) ? null : Integer.valueOf(cep));
		return end;
	}

	/**
	 * The data string São Paulo requires to be signed for each RPS (layout version 1): municipal
	 * registration (8 digits), series (5 characters), number (12 digits), issue date (yyyyMMdd),
	 * taxation, status, ISS retained (S/N), service and deduction values in cents (15 digits
	 * each), service code (5 digits), taker indicator (1 CPF, 2 CNPJ, 3 none) and the taker's CPF
	 * or CNPJ (14 digits).
	 */
	static String textoAssinaturaSp(TpRPS rps) {
		StringBuilder texto = new StringBuilder();
		// A branch without a registration gives 0, which is padded to 00000000.
		texto.append(StringUtil.padLeft(String.valueOf(rps.getChaveRPS().getInscricaoPrestador()), 8, '0'));
		// A null series counts as empty and gives five spaces, while series A gives A followed by
		// four spaces.
		texto.append(StringUtil.padRight(NullUtil.stringNotNull(rps.getChaveRPS().getSerieRPS()), 5, ' '));
		texto.append(StringUtil.padLeft(String.valueOf(rps.getChaveRPS().getNumeroRPS()), 12, '0'));
		// The month of XMLGregorianCalendar already runs from 1 to 12, so it needs no adjustment.
		// A null issue date fails here with a NullPointerException.
		texto.append(String.format("%04d%02d%02d", rps.getDataEmissao().getYear(), rps.getDataEmissao().getMonth(), rps.getDataEmissao().getDay()));
		texto.append(rps.getTributacaoRPS());
		texto.append(rps.getStatusRPS());
		texto.append(rps.getISSRetido() ? 'S' : 'N');
		texto.append(centavos(rps.getValorServicos()));
		texto.append(centavos(rps.getValorDeducoes()));
		texto.append(StringUtil.padLeft(String.valueOf(rps.getCodigoServico()), 5, '0'));
		TpCPFCNPJ tomador = rps.getCPFCNPJTomador();
		// A CPF is checked before a CNPJ, so the CPF wins when both are set.
		if (tomador != null && !NullUtil.isEmpty(tomador.getCPF())) {
			texto.append('1').append(StringUtil.padLeft(tomador.getCPF(), 14, '0'));
		} else if (tomador != null && !NullUtil.isEmpty(tomador.getCNPJ())) {
			texto.append('2').append(StringUtil.padLeft(tomador.getCNPJ(), 14, '0'));
		} else {
			texto.append('3').append(StringUtil.padLeft("", 14, '0'));
		}
		return texto.toString();
	}

	private static String centavos(BigDecimal valor) {
		// The value is rounded to two places before the point moves. For example, 1234.567 becomes
		// 1234.57, then 123457, and is padded to 000000000123457; a null value counts as zero.
		BigDecimal v = NullUtil.bigDecimalNotNull(valor).setScale(2, RoundingMode.HALF_UP).movePointRight(2);
		return StringUtil.padLeft(v.toBigInteger().toString(), 15, '0');
	}

	private static long inscricaoMunicipal(Filial filial) {
		TipoPessoa tipo = tipoPessoa(filial);
		if (tipo instanceof Juridica) {
			// A branch that is not a legal entity, or whose registration has no digits, gets 0.
			Long inscricao = numeroOuNulo(((Juridica) tipo).getInscricaoMunicipal());
			return inscricao == null ? 0L : inscricao;
		}
		return 0L;
	}

	// ------------------------------------------------------------------ common

	/**
	 * One line per service item, "<quantity> <description> - R$ <total>", without accents.
	 */
	private String discriminacao(DocumentoSaida documento) {
		Filial filial = documento.getFilial();
		StringBuilder discriminacao = new StringBuilder();
		// Only items that are a Servico contribute, so a note without service items gives an empty
		// string.
		for (ItemNota itemNota : documento.getItens()) {
			Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
			if (item instanceof Servico) {
				discriminacao.append(MessageFormat.format("{0} {1} - R$ {2}\n", itemNota.getQuantidade(), descricaoServico((Servico) item, filial),
						NumberUtil.formatMoney(itemNota.getTotalRateado().doubleValue())));
			}
		}
		// The trim drops the newline after the last line, and the accents are then removed from
		// the whole text.
		return StringUtil.removeAcentos(discriminacao.toString().trim());
	}

	/**
	 * The extended description, cut to 120 characters, when the branch uses it and the service
	 * has one; the plain description otherwise.
	 */
	protected String descricaoServico(Servico servico, Filial filial) {
		// A null setting counts as off. When it is on, an extended description of 150 characters
		// keeps its first 120.
		if (NullUtil.booleanNotNull(getParametroNFSe().getUtilizarDescricaoEstendida(filial)) && !NullUtil.isEmpty(servico.getDescricaoExtendida())) {
			String descricao = servico.getDescricaoExtendida();
			return descricao.length() <= 120 ? descricao : descricao.substring(0, 120);
		}
		return servico.getDescricao();
	}

	/**
	 * The tax data of the first service item that has it for the branch's city, or null.
	 */
	private InformacaoImpostoServico impostoServico(DocumentoSaida documento) {
		Filial filial = documento.getFilial();
		for (ItemNota itemNota : documento.getItens()) {
			Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
			if (item instanceof Servico) {
				// The tax data is queried for each item against the branch's city. The loop stops
				// at the first item that has tax data, so later items never supply the list item
				// or the CNAE.
				InformacaoImpostoServico imposto = getServicoBO().obtemImposto((Servico) item, filial.getEndereco().getCidade());
				if (imposto != null) {
					return imposto;
				}
			}
		}
		return null;
	}

	private static String itemListaServico(InformacaoImpostoServico imposto) {
		return imposto == null || imposto.getListaServico() == null ? null : imposto.getListaServico().getItemListaServico();
	}

	private static String telefone(Pessoa pessoa) {
		// A missing or empty phone gives null, and so does a phone that has no digits.
		if (pessoa.getTelefone() == null || TelefoneUtil.isEmpty(pessoa.getTelefone())) {
			return null;
		}
		return vazioParaNulo(StringUtil.somenteDigitos(TelefoneUtil.toString(pessoa.getTelefone())));
	}

	private static TipoPessoa tipoPessoa(Pessoa pessoa) {
		return PersistentUtil.deproxy(pessoa.getTipoPessoa(), TipoPessoa.class);
	}

	private static Long numeroOuNulo(String texto) {
		String digitos = texto == null ? null : StringUtil.somenteDigitos(texto);
		// Only the digits are kept, so "123.456-7" gives 1234567; text without digits gives null.
		return NullUtil.isEmpty(digitos) ? null : Long.valueOf(digitos);
	}

	private static String vazioParaNulo(String texto) {
		return NullUtil.isEmpty(texto) ? null : texto;
	}

	/**
	 * A date without time or zone, as the xsd:date fields of both layouts take it.
	 */
	private static XMLGregorianCalendar data(Date data) {
		if (data == null) {
			return null;
		}
		// Calendar uses the default time zone, so the day sent is the local day of the instant.
		// Calendar counts months from 0, hence the +1.
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		try {
			// Only the year, month and day are set, with the zone left undefined.
			return DatatypeFactory.newInstance().newXMLGregorianCalendarDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
					DatatypeConstants.FIELD_UNDEFINED);
		} catch (DatatypeConfigurationException e) {
			// The date is formatted into the message so that the failure names the date it could
			// not convert.
			throw new IllegalStateException(new SimpleDateFormat("dd/MM/yyyy").format(data), e);
		}
	}

	public ServicoBO<Servico> getServicoBO() {
		if (servicoBO == null) {
			// When the BO was never injected, the failure shows up here on first use as a
			// ConfigurationException.
			throw new ConfigurationException("BO de serviços não informado.");
		}
		return servicoBO;
	}

	/**
	 * The BO is injected by the resource name servicoBO.
	 */
	@Resource(name = "servicoBO")
	public void setServicoBO(ServicoBO<Servico> servicoBO) {
		this.servicoBO = servicoBO;
	}

	public ParametroNFSe getParametroNFSe() {
		if (parametroNFSe == null) {
			// When the parameter service was never injected, the failure shows up here on first
			// use as a ConfigurationException.
			throw new ConfigurationException("Serviço de parâmetros de NFSe não informado.");
		}
		return parametroNFSe;
	}

	/**
	 * The parameter service is injected by the resource name parametroPorFilialNFSe.
	 */
	@Resource(name = "parametroPorFilialNFSe")
	public void setParametroNFSe(ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}
}
