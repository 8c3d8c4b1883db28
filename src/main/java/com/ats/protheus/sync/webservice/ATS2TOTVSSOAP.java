/*
 * Port of the Protheus integration service (JAX-WS client of the outside ERP): one operation per
 * kind of record sent, each taking the record's values in the order its EntityProtheus gives them
 * (getAsObjectArray) and returning a text that starts with "0|" on failure; GETB1COD gives the next
 * free product code. SETDOCS names its values as the Protheus fields (F2_...), as the dynamic call
 * of ProtheusWebServiceImpl does.
 */
package com.ats.protheus.sync.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "ATS2TOTVSSOAP", targetNamespace = ATS2TOTVSSOAP.NS)
@XmlSeeAlso({ ObjectFactory.class })
public interface ATS2TOTVSSOAP {

	/** Namespace das operações do serviço */
	String NS = "http://webservice.sync.protheus.ats.com/";

	// The only operation without arguments, so its request wrapper GETB1COD carries no values and
	// the answer arrives as the GETB1CODRESULT element. The Java name getb1COD is only the local
	// handle: what goes on the wire is fixed by operationName, the SOAPAction (the NS string
	// followed by GETB1COD) and the wrapper names, so renaming the method changes nothing sent,
	// while changing any of those strings changes the request itself.
	@WebMethod(operationName = "GETB1COD", action = NS + "GETB1COD")
	@WebResult(name = "GETB1CODRESULT", targetNamespace = NS)
	@RequestWrapper(localName = "GETB1COD", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.GETB1COD")
	@ResponseWrapper(localName = "GETB1CODRESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.GETB1CODRESPONSE")
	String getb1COD();

	// Nine values, all String, starting with filial like every operation that takes values, except
	// SETDOCS, which names it F2_FILIAL. The flags bloqueado, integraSGR and ativo and the
	// discount level go as text too, so the caller must turn them into the exact text expected;
	// nothing here converts or checks them. A caller that fills the arguments from an ordered
	// array must keep this order: a value shifted by one position is sent under the next element's
	// name with no type error, because all nine share the same type.
	@WebMethod(operationName = "SETVENDEDOR", action = NS + "SETVENDEDOR")
	@WebResult(name = "SETVENDEDORRESULT", targetNamespace = NS)
	@RequestWrapper(localName = "SETVENDEDOR", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETVENDEDOR")
	@ResponseWrapper(localName = "SETVENDEDORRESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETVENDEDORRESPONSE")
	String setvendedor(@WebParam(name = "filial", targetNamespace = NS) String filial,
			@WebParam(name = "codigo", targetNamespace = NS) String codigo,
			@WebParam(name = "nome", targetNamespace = NS) String nome,
			@WebParam(name = "supervisor", targetNamespace = NS) String supervisor,
			@WebParam(name = "gerente", targetNamespace = NS) String gerente,
			@WebParam(name = "nivelDesconto", targetNamespace = NS) String nivelDesconto,
			@WebParam(name = "bloqueado", targetNamespace = NS) String bloqueado,
			@WebParam(name = "integraSGR", targetNamespace = NS) String integraSGR,
			@WebParam(name = "ativo", targetNamespace = NS) String ativo);

	// Thirty values; the only number is limiteCredito, the twenty-sixth, a boxed Double, so a
	// missing amount can be passed as null, while vencimentoLimite and every other value are
	// Strings. The address is split into logradouro, uf with nomeEstado, codigoMunicipio with
	// nomeMunicipio, bairro and cep, and the phone into ddd and fone. Element names are compared
	// character for character, accents included, so contaContábil here and contaContabil in
	// SETFORNECEDOR are different elements.
	@WebMethod(operationName = "SETCLIENTE", action = NS + "SETCLIENTE")
	@WebResult(name = "SETCLIENTERESULT", targetNamespace = NS)
	@RequestWrapper(localName = "SETCLIENTE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETCLIENTE")
	@ResponseWrapper(localName = "SETCLIENTERESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETCLIENTERESPONSE")
	String setcliente(@WebParam(name = "filial", targetNamespace = NS) String filial,
			@WebParam(name = "codigo", targetNamespace = NS) String codigo,
			@WebParam(name = "loja", targetNamespace = NS) String loja,
			@WebParam(name = "nome", targetNamespace = NS) String nome,
			@WebParam(name = "nomeFantasia", targetNamespace = NS) String nomeFantasia,
			@WebParam(name = "cgcCpf", targetNamespace = NS) String cgcCpf,
			@WebParam(name = "entidadeLegal", targetNamespace = NS) String entidadeLegal,
			@WebParam(name = "inscricaoEstadual", targetNamespace = NS) String inscricaoEstadual,
			@WebParam(name = "tipoPessoa", targetNamespace = NS) String tipoPessoa,
			@WebParam(name = "logradouro", targetNamespace = NS) String logradouro,
			@WebParam(name = "uf", targetNamespace = NS) String uf,
			@WebParam(name = "nomeEstado", targetNamespace = NS) String nomeEstado,
			@WebParam(name = "codigoMunicipio", targetNamespace = NS) String codigoMunicipio,
			@WebParam(name = "nomeMunicipio", targetNamespace = NS) String nomeMunicipio,
			@WebParam(name = "bairro", targetNamespace = NS) String bairro,
			@WebParam(name = "cep", targetNamespace = NS) String cep,
			@WebParam(name = "ddd", targetNamespace = NS) String ddd,
			@WebParam(name = "fone", targetNamespace = NS) String fone,
			@WebParam(name = "email", targetNamespace = NS) String email,
			@WebParam(name = "lojasVenda", targetNamespace = NS) String lojasVenda,
			@WebParam(name = "codigoNaturezaFinanceira", targetNamespace = NS) String codigoNaturezaFinanceira,
			@WebParam(name = "contaContábil", targetNamespace = NS) String contaContábil,
			@WebParam(name = "atividade", targetNamespace = NS) String atividade,
			@WebParam(name = "segmentoAtividade", targetNamespace = NS) String segmentoAtividade,
			@WebParam(name = "grauRisco", targetNamespace = NS) String grauRisco,
			@WebParam(name = "limiteCredito", targetNamespace = NS) Double limiteCredito,
			@WebParam(name = "vencimentoLimite", targetNamespace = NS) String vencimentoLimite,
			@WebParam(name = "integraSgr", targetNamespace = NS) String integraSgr,
			@WebParam(name = "fomeZero", targetNamespace = NS) String fomeZero,
			@WebParam(name = "codigoPais", targetNamespace = NS) String codigoPais);

	// Thirty values, all String. The first nineteen follow SETCLIENTE position for position,
	// except that the fourth is razaoSocial instead of nome and the eighteenth is telefone instead
	// of fone. After email the supplier goes straight to codigoNaturezaFinanceira and
	// contaContabil, where the client has lojasVenda in between, and then ends with codigoPais,
	// simplesNacional, status, the five flags recolheIss, recolheInss, recolhePis, recolheCofins
	// and recolheCsll, and fomeZero; it has no atividade, segmentoAtividade, grauRisco or credit
	// limit. A client-built value array therefore lines up with this one only through its
	// nineteenth position.
	@WebMethod(operationName = "SETFORNECEDOR", action = NS + "SETFORNECEDOR")
	@WebResult(name = "SETFORNECEDORRESULT", targetNamespace = NS)
	@RequestWrapper(localName = "SETFORNECEDOR", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETFORNECEDOR")
	@ResponseWrapper(localName = "SETFORNECEDORRESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETFORNECEDORRESPONSE")
	String setfornecedor(@WebParam(name = "filial", targetNamespace = NS) String filial,
			@WebParam(name = "codigo", targetNamespace = NS) String codigo,
			@WebParam(name = "loja", targetNamespace = NS) String loja,
			@WebParam(name = "razaoSocial", targetNamespace = NS) String razaoSocial,
			@WebParam(name = "nomeFantasia", targetNamespace = NS) String nomeFantasia,
			@WebParam(name = "cgcCpf", targetNamespace = NS) String cgcCpf,
			@WebParam(name = "entidadeLegal", targetNamespace = NS) String entidadeLegal,
			@WebParam(name = "inscricaoEstadual", targetNamespace = NS) String inscricaoEstadual,
			@WebParam(name = "tipoPessoa", targetNamespace = NS) String tipoPessoa,
			@WebParam(name = "logradouro", targetNamespace = NS) String logradouro,
			@WebParam(name = "uf", targetNamespace = NS) String uf,
			@WebParam(name = "nomeEstado", targetNamespace = NS) String nomeEstado,
			@WebParam(name = "codigoMunicipio", targetNamespace = NS) String codigoMunicipio,
			@WebParam(name = "nomeMunicipio", targetNamespace = NS) String nomeMunicipio,
			@WebParam(name = "bairro", targetNamespace = NS) String bairro,
			@WebParam(name = "cep", targetNamespace = NS) String cep,
			@WebParam(name = "ddd", targetNamespace = NS) String ddd,
			@WebParam(name = "telefone", targetNamespace = NS) String telefone,
			@WebParam(name = "email", targetNamespace = NS) String email,
			@WebParam(name = "codigoNaturezaFinanceira", targetNamespace = NS) String codigoNaturezaFinanceira,
			@WebParam(name = "contaContabil", targetNamespace = NS) String contaContabil,
			@WebParam(name = "codigoPais", targetNamespace = NS) String codigoPais,
			@WebParam(name = "simplesNacional", targetNamespace = NS) String simplesNacional,
			@WebParam(name = "status", targetNamespace = NS) String status,
			@WebParam(name = "recolheIss", targetNamespace = NS) String recolheIss,
			@WebParam(name = "recolheInss", targetNamespace = NS) String recolheInss,
			@WebParam(name = "recolhePis", targetNamespace = NS) String recolhePis,
			@WebParam(name = "recolheCofins", targetNamespace = NS) String recolheCofins,
			@WebParam(name = "recolheCsll", targetNamespace = NS) String recolheCsll,
			@WebParam(name = "fomeZero", targetNamespace = NS) String fomeZero);

	// Twenty-eight values; five are boxed Doubles (fatorCoversao, pesoLiquido, pesoBruto, comissao
	// and quantidadeEmbalagemKraft), and all the rest, codes and ncm included, are Strings, so
	// leading zeros in codes reach the service untouched. unidade_1 and unidade_2 are separate
	// elements, the second sent near the end after tipoSaida rather than next to the first. codigo
	// is sent exactly as the caller gives it: GETB1COD is a separate call and nothing in this
	// interface links the two.
	@WebMethod(operationName = "SETPRODUTO", action = NS + "SETPRODUTO")
	@WebResult(name = "SETPRODUTORESULT", targetNamespace = NS)
	@RequestWrapper(localName = "SETPRODUTO", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETPRODUTO")
	@ResponseWrapper(localName = "SETPRODUTORESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETPRODUTORESPONSE")
	String setproduto(@WebParam(name = "filial", targetNamespace = NS) String filial,
			@WebParam(name = "codigo", targetNamespace = NS) String codigo,
			@WebParam(name = "descricao", targetNamespace = NS) String descricao,
			@WebParam(name = "codigoFabricante", targetNamespace = NS) String codigoFabricante,
			@WebParam(name = "categoria", targetNamespace = NS) String categoria,
			@WebParam(name = "subCategoria", targetNamespace = NS) String subCategoria,
			@WebParam(name = "grupo", targetNamespace = NS) String grupo,
			@WebParam(name = "unidade_1", targetNamespace = NS) String unidade_1,
			@WebParam(name = "tipo", targetNamespace = NS) String tipo,
			@WebParam(name = "localProduto", targetNamespace = NS) String localProduto,
			@WebParam(name = "fatorCoversao", targetNamespace = NS) Double fatorCoversao,
			@WebParam(name = "pesoLiquido", targetNamespace = NS) Double pesoLiquido,
			@WebParam(name = "pesoBruto", targetNamespace = NS) Double pesoBruto,
			@WebParam(name = "contaContabil", targetNamespace = NS) String contaContabil,
			@WebParam(name = "comissao", targetNamespace = NS) Double comissao,
			@WebParam(name = "codigoBarras", targetNamespace = NS) String codigoBarras,
			@WebParam(name = "grupoCompras", targetNamespace = NS) String grupoCompras,
			@WebParam(name = "codigoFornecedor", targetNamespace = NS) String codigoFornecedor,
			@WebParam(name = "ncm", targetNamespace = NS) String ncm,
			@WebParam(name = "origemProduto", targetNamespace = NS) String origemProduto,
			@WebParam(name = "decreto", targetNamespace = NS) String decreto,
			@WebParam(name = "quantidadeEmbalagemKraft", targetNamespace = NS) Double quantidadeEmbalagemKraft,
			@WebParam(name = "segmento", targetNamespace = NS) String segmento,
			@WebParam(name = "tipoSaida", targetNamespace = NS) String tipoSaida,
			@WebParam(name = "unidade_2", targetNamespace = NS) String unidade_2,
			@WebParam(name = "situacaoTributaria", targetNamespace = NS) String situacaoTributaria,
			@WebParam(name = "tipoEntrada", targetNamespace = NS) String tipoEntrada,
			@WebParam(name = "centroCusto", targetNamespace = NS) String centroCusto);

	// Thirty-nine values: the title key prefixoTitulo, numeroTitulo, parcelaTitulo and tipoTitulo,
	// the client as codigoCliente, lojaCliente, cgcCpfCliente and nomeCliente, then filialOrigem,
	// codigoNatureza and codigoPortador before the dates, which are Strings formatted by the
	// caller. Fourteen values are boxed Doubles: valorTitulo, valorMulta, valorJuros,
	// valorLiquido, saldoReceber, moeda, valorInss, valorCsll, valorCofins, valorPis, the three
	// bases and taxaCC, and the type lets any of them be null. adm, condPag and lote come just
	// before taxaCC and reappear under the same names at the end of SETMOVBNC.
	@WebMethod(operationName = "SETCR", action = NS + "SETCR")
	@WebResult(name = "SETCRRESULT", targetNamespace = NS)
	@RequestWrapper(localName = "SETCR", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETCR")
	@ResponseWrapper(localName = "SETCRRESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETCRRESPONSE")
	String setcr(@WebParam(name = "filial", targetNamespace = NS) String filial,
			@WebParam(name = "prefixoTitulo", targetNamespace = NS) String prefixoTitulo,
			@WebParam(name = "numeroTitulo", targetNamespace = NS) String numeroTitulo,
			@WebParam(name = "parcelaTitulo", targetNamespace = NS) String parcelaTitulo,
			@WebParam(name = "tipoTitulo", targetNamespace = NS) String tipoTitulo,
			@WebParam(name = "codigoCliente", targetNamespace = NS) String codigoCliente,
			@WebParam(name = "lojaCliente", targetNamespace = NS) String lojaCliente,
			@WebParam(name = "cgcCpfCliente", targetNamespace = NS) String cgcCpfCliente,
			@WebParam(name = "nomeCliente", targetNamespace = NS) String nomeCliente,
			@WebParam(name = "filialOrigem", targetNamespace = NS) String filialOrigem,
			@WebParam(name = "codigoNatureza", targetNamespace = NS) String codigoNatureza,
			@WebParam(name = "codigoPortador", targetNamespace = NS) String codigoPortador,
			@WebParam(name = "dataEmissao", targetNamespace = NS) String dataEmissao,
			@WebParam(name = "dataVencimento", targetNamespace = NS) String dataVencimento,
			@WebParam(name = "valorTitulo", targetNamespace = NS) Double valorTitulo,
			@WebParam(name = "valorMulta", targetNamespace = NS) Double valorMulta,
			@WebParam(name = "valorJuros", targetNamespace = NS) Double valorJuros,
			@WebParam(name = "valorLiquido", targetNamespace = NS) Double valorLiquido,
			@WebParam(name = "saldoReceber", targetNamespace = NS) Double saldoReceber,
			@WebParam(name = "dataBaixa", targetNamespace = NS) String dataBaixa,
			@WebParam(name = "historico", targetNamespace = NS) String historico,
			@WebParam(name = "moeda", targetNamespace = NS) Double moeda,
			@WebParam(name = "status", targetNamespace = NS) String status,
			@WebParam(name = "numeroNotaFiscal", targetNamespace = NS) String numeroNotaFiscal,
			@WebParam(name = "serieNotaFiscal", targetNamespace = NS) String serieNotaFiscal,
			@WebParam(name = "origemTitulo", targetNamespace = NS) String origemTitulo,
			@WebParam(name = "situacaoTitulo", targetNamespace = NS) String situacaoTitulo,
			@WebParam(name = "numeroTituloBanco", targetNamespace = NS) String numeroTituloBanco,
			@WebParam(name = "valorInss", targetNamespace = NS) Double valorInss,
			@WebParam(name = "valorCsll", targetNamespace = NS) Double valorCsll,
			@WebParam(name = "valorCofins", targetNamespace = NS) Double valorCofins,
			@WebParam(name = "valorPis", targetNamespace = NS) Double valorPis,
			@WebParam(name = "csllBase", targetNamespace = NS) Double csllBase,
			@WebParam(name = "cofinsBase", targetNamespace = NS) Double cofinsBase,
			@WebParam(name = "pisBase", targetNamespace = NS) Double pisBase,
			@WebParam(name = "adm", targetNamespace = NS) String adm,
			@WebParam(name = "condPag", targetNamespace = NS) String condPag,
			@WebParam(name = "lote", targetNamespace = NS) String lote,
			@WebParam(name = "taxaCC", targetNamespace = NS) Double taxaCC);

	// Twenty-seven values for the supplier side, with the same title key as SETCR and fornecedor
	// in place of cliente, but in another order: here dataEmissao and dataVencimento come before
	// codigoNatureza and codigoPortador, dataBaixa and historico precede saldoPagar and moeda, and
	// valorTitulo, valorMulta, valorJuros and valorLiquido sit at the very end after
	// modoRetencaoIss, formaRetencaoIss, aplicaValorMinimo and pendenteRetencaoInss. Each argument
	// goes under its own element name, but anything that builds the arguments by position must
	// follow this operation's own order. Six values are Doubles, and there are no tax bases, lote
	// or taxaCC.
	@WebMethod(operationName = "SETCP", action = NS + "SETCP")
	@WebResult(name = "SETCPRESULT", targetNamespace = NS)
	@RequestWrapper(localName = "SETCP", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETCP")
	@ResponseWrapper(localName = "SETCPRESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETCPRESPONSE")
	String setcp(@WebParam(name = "filial", targetNamespace = NS) String filial,
			@WebParam(name = "prefixoTitulo", targetNamespace = NS) String prefixoTitulo,
			@WebParam(name = "numeroTitulo", targetNamespace = NS) String numeroTitulo,
			@WebParam(name = "parcelaTitulo", targetNamespace = NS) String parcelaTitulo,
			@WebParam(name = "tipoTitulo", targetNamespace = NS) String tipoTitulo,
			@WebParam(name = "codigoFornecedor", targetNamespace = NS) String codigoFornecedor,
			@WebParam(name = "lojaFornecedor", targetNamespace = NS) String lojaFornecedor,
			@WebParam(name = "cgcCpfFornecedor", targetNamespace = NS) String cgcCpfFornecedor,
			@WebParam(name = "nomeFornecedor", targetNamespace = NS) String nomeFornecedor,
			@WebParam(name = "filialOrigem", targetNamespace = NS) String filialOrigem,
			@WebParam(name = "dataEmissao", targetNamespace = NS) String dataEmissao,
			@WebParam(name = "dataVencimento", targetNamespace = NS) String dataVencimento,
			@WebParam(name = "codigoNatureza", targetNamespace = NS) String codigoNatureza,
			@WebParam(name = "codigoPortador", targetNamespace = NS) String codigoPortador,
			@WebParam(name = "dataBaixa", targetNamespace = NS) String dataBaixa,
			@WebParam(name = "historico", targetNamespace = NS) String historico,
			@WebParam(name = "saldoPagar", targetNamespace = NS) Double saldoPagar,
			@WebParam(name = "moeda", targetNamespace = NS) Double moeda,
			@WebParam(name = "origemTitulo", targetNamespace = NS) String origemTitulo,
			@WebParam(name = "modoRetencaoIss", targetNamespace = NS) String modoRetencaoIss,
			@WebParam(name = "formaRetencaoIss", targetNamespace = NS) String formaRetencaoIss,
			@WebParam(name = "aplicaValorMinimo", targetNamespace = NS) String aplicaValorMinimo,
			@WebParam(name = "pendenteRetencaoInss", targetNamespace = NS) String pendenteRetencaoInss,
			@WebParam(name = "valorTitulo", targetNamespace = NS) Double valorTitulo,
			@WebParam(name = "valorMulta", targetNamespace = NS) Double valorMulta,
			@WebParam(name = "valorJuros", targetNamespace = NS) Double valorJuros,
			@WebParam(name = "valorLiquido", targetNamespace = NS) Double valorLiquido);

	// Thirty-nine values for a note with a supplier: the key filial, numeroNota, serieNota,
	// codigoFornecedor, lojaFornecedor and cgcCpfFornecedor, then formularioProprio, three dates
	// and horaEmissao as Strings, the payment condition, numeroTitulo and estadoOrigemMercadoria.
	// Sixteen values are Doubles: freight, goods, accessory expenses, discount, gross value, the
	// ICMS and IPI values and bases, the PIS and COFINS bases, rates and values, and moeda near
	// the end; tipoFrete sits among them as a String. The list closes with prefixo, status,
	// recolheIss, flagImpressao, chaveNfe, moeda and deleted, the last sent as text.
	@WebMethod(operationName = "SETDOCE", action = NS + "SETDOCE")
	@WebResult(name = "SETDOCERESULT", targetNamespace = NS)
	@RequestWrapper(localName = "SETDOCE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETDOCE")
	@ResponseWrapper(localName = "SETDOCERESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETDOCERESPONSE")
	String setdoce(@WebParam(name = "filial", targetNamespace = NS) String filial,
			@WebParam(name = "numeroNota", targetNamespace = NS) String numeroNota,
			@WebParam(name = "serieNota", targetNamespace = NS) String serieNota,
			@WebParam(name = "codigoFornecedor", targetNamespace = NS) String codigoFornecedor,
			@WebParam(name = "lojaFornecedor", targetNamespace = NS) String lojaFornecedor,
			@WebParam(name = "cgcCpfFornecedor", targetNamespace = NS) String cgcCpfFornecedor,
			@WebParam(name = "formularioProprio", targetNamespace = NS) String formularioProprio,
			@WebParam(name = "dataMovimento", targetNamespace = NS) String dataMovimento,
			@WebParam(name = "horaEmissao", targetNamespace = NS) String horaEmissao,
			@WebParam(name = "dataDigitacao", targetNamespace = NS) String dataDigitacao,
			@WebParam(name = "dataRecebimentoMercadoria", targetNamespace = NS) String dataRecebimentoMercadoria,
			@WebParam(name = "codigoCondicaoPagamento", targetNamespace = NS) String codigoCondicaoPagamento,
			@WebParam(name = "numeroTitulo", targetNamespace = NS) String numeroTitulo,
			@WebParam(name = "estadoOrigemMercadoria", targetNamespace = NS) String estadoOrigemMercadoria,
			@WebParam(name = "valorFrete", targetNamespace = NS) Double valorFrete,
			@WebParam(name = "tipoFrete", targetNamespace = NS) String tipoFrete,
			@WebParam(name = "valorMercadoria", targetNamespace = NS) Double valorMercadoria,
			@WebParam(name = "valorDespesaAcessoria", targetNamespace = NS) Double valorDespesaAcessoria,
			@WebParam(name = "valorDesconto", targetNamespace = NS) Double valorDesconto,
			@WebParam(name = "valorBruto", targetNamespace = NS) Double valorBruto,
			@WebParam(name = "valorIcms", targetNamespace = NS) Double valorIcms,
			@WebParam(name = "baseIcms", targetNamespace = NS) Double baseIcms,
			@WebParam(name = "valorIpi", targetNamespace = NS) Double valorIpi,
			@WebParam(name = "baseIpi", targetNamespace = NS) Double baseIpi,
			@WebParam(name = "tipoDocumento", targetNamespace = NS) String tipoDocumento,
			@WebParam(name = "especieDocumento", targetNamespace = NS) String especieDocumento,
			@WebParam(name = "basePis", targetNamespace = NS) Double basePis,
			@WebParam(name = "baseCofins", targetNamespace = NS) Double baseCofins,
			@WebParam(name = "aliquotaPis", targetNamespace = NS) Double aliquotaPis,
			@WebParam(name = "aliquotaCofins", targetNamespace = NS) Double aliquotaCofins,
			@WebParam(name = "valorPis", targetNamespace = NS) Double valorPis,
			@WebParam(name = "valorCofins", targetNamespace = NS) Double valorCofins,
			@WebParam(name = "prefixo", targetNamespace = NS) String prefixo,
			@WebParam(name = "status", targetNamespace = NS) String status,
			@WebParam(name = "recolheIss", targetNamespace = NS) String recolheIss,
			@WebParam(name = "flagImpressao", targetNamespace = NS) String flagImpressao,
			@WebParam(name = "chaveNfe", targetNamespace = NS) String chaveNfe,
			@WebParam(name = "moeda", targetNamespace = NS) Double moeda,
			@WebParam(name = "deleted", targetNamespace = NS) String deleted);

	// Forty-eight values per note line. The first six repeat SETDOCE's key in the same order and
	// under the same element names, followed by itemNota, so a line is sent with the same key
	// values as its header. The XML names keep the underscore (SETDOCE_ITEM, SETDOCE_ITEMRESPONSE,
	// SETDOCE_ITEMRESULT) while the JAXB wrapper classes are SETDOCEITEM and SETDOCEITEMRESPONSE;
	// a rename must change the string and the class together. quantidade_1 and quantidade_2 come
	// side by side, fifteenth and sixteenth, unlike in SETDOCS_ITEM.
	@WebMethod(operationName = "SETDOCE_ITEM", action = NS + "SETDOCE_ITEM")
	@WebResult(name = "SETDOCE_ITEMRESULT", targetNamespace = NS)
	@RequestWrapper(localName = "SETDOCE_ITEM", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETDOCEITEM")
	@ResponseWrapper(localName = "SETDOCE_ITEMRESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETDOCEITEMRESPONSE")
	String setdoceitem(@WebParam(name = "filial", targetNamespace = NS) String filial,
			@WebParam(name = "numeroNota", targetNamespace = NS) String numeroNota,
			@WebParam(name = "serieNota", targetNamespace = NS) String serieNota,
			@WebParam(name = "codigoFornecedor", targetNamespace = NS) String codigoFornecedor,
			@WebParam(name = "lojaFornecedor", targetNamespace = NS) String lojaFornecedor,
			@WebParam(name = "cgcCpfFornecedor", targetNamespace = NS) String cgcCpfFornecedor,
			@WebParam(name = "itemNota", targetNamespace = NS) String itemNota,
			@WebParam(name = "formularioProprio", targetNamespace = NS) String formularioProprio,
			@WebParam(name = "itemGrade", targetNamespace = NS) String itemGrade,
			@WebParam(name = "dataMovimento", targetNamespace = NS) String dataMovimento,
			@WebParam(name = "dataDigitacao", targetNamespace = NS) String dataDigitacao,
			@WebParam(name = "codigoProduto", targetNamespace = NS) String codigoProduto,
			@WebParam(name = "unidade_1", targetNamespace = NS) String unidade_1,
			@WebParam(name = "unidade_2", targetNamespace = NS) String unidade_2,
			@WebParam(name = "quantidade_1", targetNamespace = NS) Double quantidade_1,
			@WebParam(name = "quantidade_2", targetNamespace = NS) Double quantidade_2,
			@WebParam(name = "precoTabela", targetNamespace = NS) Double precoTabela,
			@WebParam(name = "valorTotal", targetNamespace = NS) Double valorTotal,
			@WebParam(name = "valorIpi", targetNamespace = NS) Double valorIpi,
			@WebParam(name = "valorIcms", targetNamespace = NS) Double valorIcms,
			@WebParam(name = "tipoEntrada", targetNamespace = NS) String tipoEntrada,
			@WebParam(name = "cfop", targetNamespace = NS) String cfop,
			@WebParam(name = "aliquotaIcms", targetNamespace = NS) Double aliquotaIcms,
			@WebParam(name = "descontoPercentual", targetNamespace = NS) Double descontoPercentual,
			@WebParam(name = "descontoItem", targetNamespace = NS) Double descontoItem,
			@WebParam(name = "pesoLiquido", targetNamespace = NS) Double pesoLiquido,
			@WebParam(name = "centroCusto", targetNamespace = NS) String centroCusto,
			@WebParam(name = "contaContabil", targetNamespace = NS) String contaContabil,
			@WebParam(name = "localProduto", targetNamespace = NS) String localProduto,
			@WebParam(name = "grupo", targetNamespace = NS) String grupo,
			@WebParam(name = "tipoProduto", targetNamespace = NS) String tipoProduto,
			@WebParam(name = "custo_1", targetNamespace = NS) Double custo_1,
			@WebParam(name = "custo_2", targetNamespace = NS) Double custo_2,
			@WebParam(name = "custoMedio", targetNamespace = NS) Double custoMedio,
			@WebParam(name = "tipoDocumento", targetNamespace = NS) String tipoDocumento,
			@WebParam(name = "situacaoTributaria", targetNamespace = NS) String situacaoTributaria,
			@WebParam(name = "status", targetNamespace = NS) String status,
			@WebParam(name = "basePis", targetNamespace = NS) Double basePis,
			@WebParam(name = "baseCofins", targetNamespace = NS) Double baseCofins,
			@WebParam(name = "aliquotaPis", targetNamespace = NS) Double aliquotaPis,
			@WebParam(name = "aliquotaCofins", targetNamespace = NS) Double aliquotaCofins,
			@WebParam(name = "valorPis", targetNamespace = NS) Double valorPis,
			@WebParam(name = "valorCofins", targetNamespace = NS) Double valorCofins,
			@WebParam(name = "aliquotaIcmsSolidario", targetNamespace = NS) Double aliquotaIcmsSolidario,
			@WebParam(name = "aliquotaCsll", targetNamespace = NS) Double aliquotaCsll,
			@WebParam(name = "naturezaCredito", targetNamespace = NS) String naturezaCredito,
			@WebParam(name = "contaCredito", targetNamespace = NS) String contaCredito,
			@WebParam(name = "garantia", targetNamespace = NS) String garantia);

	// Thirty-eight values for a note with a client, and the only operation whose elements are
	// named F2_ plus a field, such as F2_DOC or F2_VALBRUT, instead of the camelCase names used
	// elsewhere. The Java names are those names with a p in front and the underscores removed,
	// e.g. F2_A_VISTA becomes pF2AVISTA; what is sent is the @WebParam name, so renaming a Java
	// parameter changes nothing on the wire. Thirteen values are Doubles; F2_DELETED and the last
	// one, F2_XML, are Strings.
	@WebMethod(operationName = "SETDOCS", action = NS + "SETDOCS")
	@WebResult(name = "SETDOCSRESULT", targetNamespace = NS)
	@RequestWrapper(localName = "SETDOCS", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETDOCS")
	@ResponseWrapper(localName = "SETDOCSRESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETDOCSRESPONSE")
	String setdocs(@WebParam(name = "F2_FILIAL", targetNamespace = NS) String pF2FILIAL,
			@WebParam(name = "F2_DOC", targetNamespace = NS) String pF2DOC,
			@WebParam(name = "F2_SERIE", targetNamespace = NS) String pF2SERIE,
			@WebParam(name = "F2_CLIENTE", targetNamespace = NS) String pF2CLIENTE,
			@WebParam(name = "F2_LOJA", targetNamespace = NS) String pF2LOJA,
			@WebParam(name = "F2_CNPJ", targetNamespace = NS) String pF2CNPJ,
			@WebParam(name = "F2_FORMUL", targetNamespace = NS) String pF2FORMUL,
			@WebParam(name = "F2_EMISSAO", targetNamespace = NS) String pF2EMISSAO,
			@WebParam(name = "F2_COND", targetNamespace = NS) String pF2COND,
			@WebParam(name = "F2_DUPL", targetNamespace = NS) String pF2DUPL,
			@WebParam(name = "F2_EST", targetNamespace = NS) String pF2EST,
			@WebParam(name = "F2_TIPOCLI", targetNamespace = NS) String pF2TIPOCLI,
			@WebParam(name = "F2_VALBRUT", targetNamespace = NS) Double pF2VALBRUT,
			@WebParam(name = "F2_FRETE", targetNamespace = NS) Double pF2FRETE,
			@WebParam(name = "F2_TPFRETE", targetNamespace = NS) String pF2TPFRETE,
			@WebParam(name = "F2_ICMFRET", targetNamespace = NS) Double pF2ICMFRET,
			@WebParam(name = "F2_SEGURO", targetNamespace = NS) Double pF2SEGURO,
			@WebParam(name = "F2_VALMERC", targetNamespace = NS) Double pF2VALMERC,
			@WebParam(name = "F2_VALICM", targetNamespace = NS) Double pF2VALICM,
			@WebParam(name = "F2_BASEICM", targetNamespace = NS) Double pF2BASEICM,
			@WebParam(name = "F2_TIPO", targetNamespace = NS) String pF2TIPO,
			@WebParam(name = "F2_VEND1", targetNamespace = NS) String pF2VEND1,
			@WebParam(name = "F2_VALFAT", targetNamespace = NS) Double pF2VALFAT,
			@WebParam(name = "F2_ESPECIE", targetNamespace = NS) String pF2ESPECIE,
			@WebParam(name = "F2_PDV", targetNamespace = NS) String pF2PDV,
			@WebParam(name = "F2_ECF", targetNamespace = NS) String pF2ECF,
			@WebParam(name = "F2_PREFIXO", targetNamespace = NS) String pF2PREFIXO,
			@WebParam(name = "F2_HORA", targetNamespace = NS) String pF2HORA,
			@WebParam(name = "F2_MOEDA", targetNamespace = NS) Double pF2MOEDA,
			@WebParam(name = "F2_LOJENT", targetNamespace = NS) String pF2LOJENT,
			@WebParam(name = "F2_CHVNFE", targetNamespace = NS) String pF2CHVNFE,
			@WebParam(name = "F2_IMP", targetNamespace = NS) String pF2IMP,
			@WebParam(name = "F2_PLIQUI", targetNamespace = NS) Double pF2PLIQUI,
			@WebParam(name = "F2_PBRUTO", targetNamespace = NS) Double pF2PBRUTO,
			@WebParam(name = "F2_DESCONT", targetNamespace = NS) Double pF2DESCONT,
			@WebParam(name = "F2_A_VISTA", targetNamespace = NS) Double pF2AVISTA,
			@WebParam(name = "F2_DELETED", targetNamespace = NS) String pF2DELETED,
			@WebParam(name = "F2_XML", targetNamespace = NS) String pF2XML);

	// Forty-eight values per line of a SETDOCS note, but in the camelCase naming of the other
	// operations: the line carries its key as filial, numeroNota, serieNota, codigoCliente,
	// lojaCliente and cgcCpfCliente, not under the F2_ names of SETDOCS, so the caller copies the
	// header's values into these differently named elements. Unlike SETDOCE_ITEM, quantidade comes
	// twelfth and quantidade_2 thirtieth, and the product location is the element localproduto,
	// all in lower case, since names are compared exactly. The wrapper classes drop the underscore
	// as in SETDOCE_ITEM.
	@WebMethod(operationName = "SETDOCS_ITEM", action = NS + "SETDOCS_ITEM")
	@WebResult(name = "SETDOCS_ITEMRESULT", targetNamespace = NS)
	@RequestWrapper(localName = "SETDOCS_ITEM", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETDOCSITEM")
	@ResponseWrapper(localName = "SETDOCS_ITEMRESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETDOCSITEMRESPONSE")
	String setdocsitem(@WebParam(name = "filial", targetNamespace = NS) String filial,
			@WebParam(name = "numeroNota", targetNamespace = NS) String numeroNota,
			@WebParam(name = "serieNota", targetNamespace = NS) String serieNota,
			@WebParam(name = "codigoCliente", targetNamespace = NS) String codigoCliente,
			@WebParam(name = "lojaCliente", targetNamespace = NS) String lojaCliente,
			@WebParam(name = "cgcCpfCliente", targetNamespace = NS) String cgcCpfCliente,
			@WebParam(name = "itemNota", targetNamespace = NS) String itemNota,
			@WebParam(name = "dataMovimento", targetNamespace = NS) String dataMovimento,
			@WebParam(name = "codigoProduto", targetNamespace = NS) String codigoProduto,
			@WebParam(name = "unidade_1", targetNamespace = NS) String unidade_1,
			@WebParam(name = "unidade_2", targetNamespace = NS) String unidade_2,
			@WebParam(name = "quantidade", targetNamespace = NS) Double quantidade,
			@WebParam(name = "precoUnitario", targetNamespace = NS) Double precoUnitario,
			@WebParam(name = "precoTabela", targetNamespace = NS) Double precoTabela,
			@WebParam(name = "valorTotal", targetNamespace = NS) Double valorTotal,
			@WebParam(name = "valorIcms", targetNamespace = NS) Double valorIcms,
			@WebParam(name = "tipoSaida", targetNamespace = NS) String tipoSaida,
			@WebParam(name = "cfop", targetNamespace = NS) String cfop,
			@WebParam(name = "aliquotaIcms", targetNamespace = NS) Double aliquotaIcms,
			@WebParam(name = "descontoPercentual", targetNamespace = NS) Double descontoPercentual,
			@WebParam(name = "descontoItem", targetNamespace = NS) Double descontoItem,
			@WebParam(name = "pesoLiquido", targetNamespace = NS) Double pesoLiquido,
			@WebParam(name = "contaContabil", targetNamespace = NS) String contaContabil,
			@WebParam(name = "localproduto", targetNamespace = NS) String localproduto,
			@WebParam(name = "grupo", targetNamespace = NS) String grupo,
			@WebParam(name = "tipoProduto", targetNamespace = NS) String tipoProduto,
			@WebParam(name = "custo_1", targetNamespace = NS) Double custo_1,
			@WebParam(name = "custo_2", targetNamespace = NS) Double custo_2,
			@WebParam(name = "custoMedio", targetNamespace = NS) Double custoMedio,
			@WebParam(name = "quantidade_2", targetNamespace = NS) Double quantidade_2,
			@WebParam(name = "estadoDestinoMercadoria", targetNamespace = NS) String estadoDestinoMercadoria,
			@WebParam(name = "tipoDocumento", targetNamespace = NS) String tipoDocumento,
			@WebParam(name = "origemLancamento", targetNamespace = NS) String origemLancamento,
			@WebParam(name = "comissaoPercentual", targetNamespace = NS) Double comissaoPercentual,
			@WebParam(name = "numeroEcf", targetNamespace = NS) String numeroEcf,
			@WebParam(name = "situacaoTributaria", targetNamespace = NS) String situacaoTributaria,
			@WebParam(name = "margemVenda", targetNamespace = NS) Double margemVenda,
			@WebParam(name = "valorBruto", targetNamespace = NS) Double valorBruto,
			@WebParam(name = "situacaoTributariaEcf", targetNamespace = NS) String situacaoTributariaEcf,
			@WebParam(name = "basePis", targetNamespace = NS) Double basePis,
			@WebParam(name = "baseCofins", targetNamespace = NS) Double baseCofins,
			@WebParam(name = "aliquotaPis", targetNamespace = NS) Double aliquotaPis,
			@WebParam(name = "aliquotaCofins", targetNamespace = NS) Double aliquotaCofins,
			@WebParam(name = "valorPis", targetNamespace = NS) Double valorPis,
			@WebParam(name = "valorCofins", targetNamespace = NS) Double valorCofins,
			@WebParam(name = "aliquotaIcmsSolidario", targetNamespace = NS) Double aliquotaIcmsSolidario,
			@WebParam(name = "aliquotaCsllRetencao", targetNamespace = NS) Double aliquotaCsllRetencao,
			@WebParam(name = "baseIcms", targetNamespace = NS) Double baseIcms);

	// Thirty-seven values: dataMovimento, numeroPdv, numeroReducaoZ, numeroRelatorio and
	// numeroSeriePdv, the starting and final grand totals and document numbers, then the amounts
	// as Doubles, seventeen in all. The ICMS bases come in six pairs linked only by their numeric
	// suffix, baseIcmsN as a Double and codigoAliquotaBaseN as a String, for N in 7, 12, 17, 18,
	// 25 and 27; all six bases are sent first and the six codes after them in the same suffix
	// order. coo, cro, situacaoFrontLoja, observacao, horaReducao and chaveMd5 follow as Strings.
	@WebMethod(operationName = "SETREDZ", action = NS + "SETREDZ")
	@WebResult(name = "SETREDZRESULT", targetNamespace = NS)
	@RequestWrapper(localName = "SETREDZ", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETREDZ")
	@ResponseWrapper(localName = "SETREDZRESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETREDZRESPONSE")
	String setredz(@WebParam(name = "filial", targetNamespace = NS) String filial,
			@WebParam(name = "dataMovimento", targetNamespace = NS) String dataMovimento,
			@WebParam(name = "numeroPdv", targetNamespace = NS) String numeroPdv,
			@WebParam(name = "numeroReducaoZ", targetNamespace = NS) String numeroReducaoZ,
			@WebParam(name = "numeroRelatorio", targetNamespace = NS) String numeroRelatorio,
			@WebParam(name = "numeroSeriePdv", targetNamespace = NS) String numeroSeriePdv,
			@WebParam(name = "grandeTotalInicial", targetNamespace = NS) Double grandeTotalInicial,
			@WebParam(name = "grandeTotalFinal", targetNamespace = NS) Double grandeTotalFinal,
			@WebParam(name = "numeroDocumentoInicial", targetNamespace = NS) String numeroDocumentoInicial,
			@WebParam(name = "numeroDocumentoFinal", targetNamespace = NS) String numeroDocumentoFinal,
			@WebParam(name = "valorContabil", targetNamespace = NS) Double valorContabil,
			@WebParam(name = "valorCancelamento", targetNamespace = NS) Double valorCancelamento,
			@WebParam(name = "substituicaoTributaria", targetNamespace = NS) Double substituicaoTributaria,
			@WebParam(name = "descontos", targetNamespace = NS) Double descontos,
			@WebParam(name = "isento", targetNamespace = NS) Double isento,
			@WebParam(name = "naoTributado", targetNamespace = NS) Double naoTributado,
			@WebParam(name = "outrosRecebimentos", targetNamespace = NS) Double outrosRecebimentos,
			@WebParam(name = "impostoDebitado", targetNamespace = NS) Double impostoDebitado,
			@WebParam(name = "baseIss", targetNamespace = NS) Double baseIss,
			@WebParam(name = "baseIcms7", targetNamespace = NS) Double baseIcms7,
			@WebParam(name = "baseIcms12", targetNamespace = NS) Double baseIcms12,
			@WebParam(name = "baseIcms17", targetNamespace = NS) Double baseIcms17,
			@WebParam(name = "baseIcms18", targetNamespace = NS) Double baseIcms18,
			@WebParam(name = "baseIcms25", targetNamespace = NS) Double baseIcms25,
			@WebParam(name = "baseIcms27", targetNamespace = NS) Double baseIcms27,
			@WebParam(name = "codigoAliquotaBase7", targetNamespace = NS) String codigoAliquotaBase7,
			@WebParam(name = "codigoAliquotaBase12", targetNamespace = NS) String codigoAliquotaBase12,
			@WebParam(name = "codigoAliquotaBase17", targetNamespace = NS) String codigoAliquotaBase17,
			@WebParam(name = "codigoAliquotaBase18", targetNamespace = NS) String codigoAliquotaBase18,
			@WebParam(name = "codigoAliquotaBase25", targetNamespace = NS) String codigoAliquotaBase25,
			@WebParam(name = "codigoAliquotaBase27", targetNamespace = NS) String codigoAliquotaBase27,
			@WebParam(name = "coo", targetNamespace = NS) String coo,
			@WebParam(name = "cro", targetNamespace = NS) String cro,
			@WebParam(name = "situacaoFrontLoja", targetNamespace = NS) String situacaoFrontLoja,
			@WebParam(name = "observacao", targetNamespace = NS) String observacao,
			@WebParam(name = "horaReducao", targetNamespace = NS) String horaReducao,
			@WebParam(name = "chaveMd5", targetNamespace = NS) String chaveMd5);

	// Twenty-five values, all Strings except valorMovimento, the only Double; the currency goes as
	// the text codigoMoeda here, while SETCR and SETCP send moeda as a Double.
	// recebimentoPagamento and tipoMovimento are sent as text exactly as the caller gives them.
	// The title reference uses prefixoTitulo, numeroTitulo and numeroParcela, the person uses
	// codigoPessoa, lojaPessoa and cgcCpfPessoa, and the list ends, like SETCR's before taxaCC,
	// with adm, condPag and lote.
	@WebMethod(operationName = "SETMOVBNC", action = NS + "SETMOVBNC")
	@WebResult(name = "SETMOVBNCRESULT", targetNamespace = NS)
	@RequestWrapper(localName = "SETMOVBNC", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETMOVBNC")
	@ResponseWrapper(localName = "SETMOVBNCRESPONSE", targetNamespace = NS, className = "com.ats.protheus.sync.webservice.SETMOVBNCRESPONSE")
	String setmovbnc(@WebParam(name = "filial", targetNamespace = NS) String filial,
			@WebParam(name = "dataMovimento", targetNamespace = NS) String dataMovimento,
			@WebParam(name = "tipoTitulo", targetNamespace = NS) String tipoTitulo,
			@WebParam(name = "codigoMoeda", targetNamespace = NS) String codigoMoeda,
			@WebParam(name = "valorMovimento", targetNamespace = NS) Double valorMovimento,
			@WebParam(name = "codigoNatureza", targetNamespace = NS) String codigoNatureza,
			@WebParam(name = "numeroDocumento", targetNamespace = NS) String numeroDocumento,
			@WebParam(name = "recebimentoPagamento", targetNamespace = NS) String recebimentoPagamento,
			@WebParam(name = "beneficiario", targetNamespace = NS) String beneficiario,
			@WebParam(name = "historicoMovimento", targetNamespace = NS) String historicoMovimento,
			@WebParam(name = "tipoMovimento", targetNamespace = NS) String tipoMovimento,
			@WebParam(name = "prefixoTitulo", targetNamespace = NS) String prefixoTitulo,
			@WebParam(name = "numeroTitulo", targetNamespace = NS) String numeroTitulo,
			@WebParam(name = "numeroParcela", targetNamespace = NS) String numeroParcela,
			@WebParam(name = "codigoPessoa", targetNamespace = NS) String codigoPessoa,
			@WebParam(name = "lojaPessoa", targetNamespace = NS) String lojaPessoa,
			@WebParam(name = "cgcCpfPessoa", targetNamespace = NS) String cgcCpfPessoa,
			@WebParam(name = "dataDigitacao", targetNamespace = NS) String dataDigitacao,
			@WebParam(name = "motivoBaixa", targetNamespace = NS) String motivoBaixa,
			@WebParam(name = "sequenciaBaixa", targetNamespace = NS) String sequenciaBaixa,
			@WebParam(name = "dataDisponibilizacao", targetNamespace = NS) String dataDisponibilizacao,
			@WebParam(name = "filialOrigem", targetNamespace = NS) String filialOrigem,
			@WebParam(name = "adm", targetNamespace = NS) String adm,
			@WebParam(name = "condPag", targetNamespace = NS) String condPag,
			@WebParam(name = "lote", targetNamespace = NS) String lote);
}
