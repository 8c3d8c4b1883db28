/*
 * Builds fixed request objects for the document service tests: a document query with its
 * parameters, an RPS submission, a cancellation event, and a hand-made response that wraps one
 * document XML. Each factory creates new objects on every call, so a test may change what it gets
 * without affecting other tests. All values are constants, so repeated runs send the same numbers,
 * series and amounts.
 */
package com.ats.migrate.test.util;

import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.migrate.binding.v0.cancelamento.EnvioEvento;
import com.ats.migrate.binding.v0.cancelamento.Evento;
import com.ats.migrate.binding.v0.consulta.documento.Consulta;
import com.ats.migrate.binding.v0.consulta.parametro.ParametrosConsulta;
import com.ats.migrate.binding.v0.recepcao.EnderPrest;
import com.ats.migrate.binding.v0.recepcao.Envio;
import com.ats.migrate.binding.v0.recepcao.Prestador;
import com.ats.migrate.binding.v0.recepcao.RPS;
import com.ats.migrate.binding.v0.recepcao.Servico;
import com.ats.migrate.binding.v0.recepcao.Tomador;
import com.ats.migrate.binding.v0.recepcao.Valores;
import com.ats.migrate.binding.ws.InvoiCyRetornoMensagemItem;
import com.ats.migrate.binding.ws.InvoiCyRetornoMensagemItemDocumentosItem;
import com.ats.migrate.binding.ws.Invoicyretorno;
import com.ats.migrate.binding.ws.RecepcaoExecuteResponse;

import java.math.BigDecimal;
import java.math.BigInteger;

public class MigrateTestUtil {

	// classe utilitária não deve ser instanciada
	private MigrateTestUtil(){
	}

	/**
	 * Asks for numbers 1 to 10 of series A in environment type 2. The version is built from the
	 * string "1.00", so the BigDecimal keeps two decimal places, unlike "1.0" in criaEnvio.
	 */
	public static Consulta criaConsulta() {
		final Consulta consulta = new Consulta();
		consulta.setModeloDocumento("NFSe");
		consulta.setVersao(new BigDecimal("1.00"));
		consulta.setTpAmb(BigInteger.valueOf(2));
		consulta.setCnpjEmissor("01339695000101");  // somente números
		consulta.setNumeroInicial(BigInteger.valueOf(1));
		consulta.setNumeroFinal(BigInteger.valueOf(10));
		consulta.setSerie("A");

		return consulta;
	}
	
	/**
	 * Every flag is "S" except Eventos, which is "N"; the consulta test sends this object as the
	 * parameter XML alongside the query.
	 */
	public static ParametrosConsulta criaParametrosConsulta() {
		
		final ParametrosConsulta parametro = new ParametrosConsulta();
		parametro.setSituacao("S");
		parametro.setXMLCompleto("S");
		parametro.setXMLLink("S");
		parametro.setPDFBase64("S");
		parametro.setPDFLink("S");
		parametro.setEventos("N");
		return parametro;
	}
	
	/**
	 * Builds one RPS, number 911 of series S, with a single service worth 200.00. Optional blocks
	 * such as items, installments, intermediary, construction data, carrier and attached file are
	 * set to null instead of being filled.
	 */
	public static Envio criaEnvio() {
		
		final Envio envio = new Envio();
		// The model string is "NFSE" here but "NFSe" in criaConsulta and criaCancelamento; each is
		// sent exactly as written.
		envio.setModeloDocumento("NFSE");
		envio.setVersao(new BigDecimal("1.0"));
		
		final RPS rps = new RPS();
		envio.setRPS(rps);
		rps.setRPSNumero(BigInteger.valueOf(911));
		rps.setRPSSerie("S");
		rps.setRPSTipo(BigInteger.valueOf(1));
		// The emission date-time is fixed and parsed from an ISO string, then converted to
		// XMLGregorianCalendar for the binding, so every run sends the same value.
		rps.setDEmis(DateUtil.toXmlGregorianCalendar(DateUtil.isoParaDataHora("2014-07-10T08:00:00")));
		rps.setDCompetencia(null);
		rps.setLocalPrestServ(null);
		rps.setNatOp(BigInteger.valueOf(1));
		rps.setOperacao("A");
		rps.setNumProcesso(null);
		rps.setRegEspTrib(1);
		rps.setOptSN(2);
		rps.setIncCult(2);
		rps.setStatus(1);
		rps.setCVerificaRPS(null);
		rps.setEmpreitadaGlobal(null);
		rps.setTpAmb(2);
		rps.setRPSSubs(null);

		final Prestador prestador = new Prestador();
		rps.setPrestador(prestador);
		prestador.setCNPJPrest("01339695000101");
		prestador.setCPFPrest("");
		prestador.setXNome("TESTE");
		prestador.setXFant("");
		prestador.setIM("");
		prestador.setIE("");
		prestador.setCMC("");
		
		final EnderPrest enderPrest = new EnderPrest();
		prestador.setEnderPrest(enderPrest);
		enderPrest.setTPEnd("Rua");
		enderPrest.setXLgr("Prestadores");
		enderPrest.setNro("123");
		enderPrest.setXCpl("4º andar");
		enderPrest.setXBairro("Exemplo");
		enderPrest.setCMun(BigInteger.valueOf(1234567L));
		enderPrest.setUF("MG");
		enderPrest.setCEP(BigInteger.valueOf(12345678L));
		enderPrest.setFone(new BigInteger("12345678912345"));
		enderPrest.setEmail("test@example.com");

		rps.setListaItens(null);
		rps.setListaParcelas(null);

		final Servico servico = new Servico();
		rps.setServico(servico);
		final Valores valores = new Valores();
		servico.setValores(valores);
		// Worked numbers: a base of 200.00 at a rate of 2.00 gives ISS 200.00 × 2.00 / 100 = 4.00.
		// Because deductions, federal taxes, their bases and both discounts are all zero, the net
		// value equals the 200.00 service value.
		valores.setValServicos(new BigDecimal("200.00"));
		valores.setValDeducoes(BigDecimalUtil.ZERO);
		valores.setValPIS(BigDecimalUtil.ZERO);
		valores.setValCOFINS(BigDecimalUtil.ZERO);
		valores.setValINSS(BigDecimalUtil.ZERO);
		valores.setValIR(BigDecimalUtil.ZERO);
		valores.setValCSLL(BigDecimalUtil.ZERO);
		valores.setValBCPIS(BigDecimalUtil.ZERO);
		valores.setValBCCOFINS(BigDecimalUtil.ZERO);
		valores.setValBCINSS(BigDecimalUtil.ZERO);
		valores.setValBCIRRF(BigDecimalUtil.ZERO);
		valores.setValBCCSLL(BigDecimalUtil.ZERO);
		valores.setISSRetido(2);
		valores.setRespRetencao(null);
		valores.setTributavel(null);
		valores.setValISS(new BigDecimal("4.00"));
		valores.setValISSRetido(null);
		valores.setValBaseCalculo(new BigDecimal("200.00"));
		valores.setValOutrasRetencoes(null);
		valores.setValAliqISS(new BigDecimal("2.00"));
		valores.setValAliqPIS(null);
		valores.setValAliqCOFINS(null);
		valores.setValAliqIR(null);
		valores.setValAliqCSLL(null);
		valores.setValAliqINSS(null);
		valores.setValLiquido(new BigDecimal("200.00"));
		valores.setValDescIncond(BigDecimalUtil.ZERO);
		valores.setValDescCond(BigDecimalUtil.ZERO);
		valores.setValAliqISSoMunic(null);
		valores.setInfValPIS(null);
		valores.setInfValCOFINS(null);
		valores.setValLiqFatura(null);
		valores.setValBCISSRetido(null);
		servico.setLocalPrestacao(null);
		servico.setIteListServico("1405");
		servico.setCnae(BigInteger.valueOf(1));
		servico.setFPagamento("");
		servico.setDiscriminacao("Servico de recapagem de pneus.");
		// The service municipality, the incidence municipality and the tomador's city code all use
		// 4305108, which keeps the three consistent with each other.
		servico.setCMun(BigInteger.valueOf(4305108L));
		servico.setCMunIncidencia(BigInteger.valueOf(4305108L));
		servico.setSerQuantidade(null);
		servico.setSerUnidade(null);
		servico.setSerNumAlva(null);
		servico.setPaiPreServico(null);
		servico.setDVencimento(null);
		servico.setObsInsPagamento(null);
		servico.setObrigoMunic(null);
		servico.setTributacaoISS(null);
		servico.setTributMunicipio("");
		
		// The tomador is filled with fixed placeholder identification, address and contact data;
		// CPF, IE, IM and IME stay null.
		final Tomador tomador = new Tomador();
		rps.setTomador(tomador);
		tomador.setTomaCNPJ("00000000000000");
		tomador.setTomaCPF(null);
		tomador.setTomaIE(null);
		tomador.setTomaIM(null);
		tomador.setTomaRazaoSocial("Tomador Teste");
		tomador.setTomatpLgr("TomatpLgr");
		tomador.setTomaEndereco("RUA DOS TESTES");
		tomador.setTomaNumero("3000");
		tomador.setTomaComplemento("321");
		tomador.setTomaBairro("UNIVERSITARIO");
		tomador.setTomacMun(BigInteger.valueOf(4305108L));
		tomador.setTomaxMun("Caxias do Sul");
		tomador.setTomaUF("RS");
		tomador.setTomaPais("BR");
		tomador.setTomaCEP("98700000");
		tomador.setTomaTelefone("5500000000");
		tomador.setTomaEmail("teste@empresa.example");
		tomador.setTomaSite("www.empresa.example");
		tomador.setTomaIME(null);
		rps.setIntermServico(null);
		rps.setConstCivil(null);
		rps.setListaDed(null);
		rps.setTransportadora(null);
		rps.setNFSOutrasinformacoes(null);
		rps.setArquivo(null);
		rps.setExtensaoArquivo(null);

		return envio;
	}

	/**
	 * Builds a cancellation of document number 901 tied to RPS 101 of series S, with event type
	 * 110111 and environment type 2; the free-text reason goes in eveMotivo.
	 */
	public static EnvioEvento criaCancelamento() {
		
		final EnvioEvento envio = new EnvioEvento();
		envio.setModeloDocumento("NFSe");
		// The version is built from "1", so it has scale 0, unlike "1.0" and "1.00" in the other
		// factories.
		envio.setVersao(new BigDecimal("1"));
		final Evento evento = new Evento();
		envio.setEvento(evento);
		evento.setCNPJ("01339695000101");
		evento.setNFSeNumero(BigInteger.valueOf(901));
		evento.setNFSeNumero(BigInteger.valueOf(901));
		evento.setRPSSerie("S");
		evento.setRPSNumero(BigInteger.valueOf(101));
		evento.setEveTp(BigInteger.valueOf(110111));
		evento.setTpAmb(BigInteger.valueOf(2));
		evento.setEveCodigo("1");
		evento.setEveMotivo("descrição do cancelamento");

		return envio;

	}
	
	/**
	 * Builds a response by hand that holds one message item with one document item whose content
	 * is the given XML string. It follows the same Invoicyretorno, Mensagem, MensagemItem path the
	 * integration test reads from live responses. No message code or description is set, so
	 * assertMensagem would compare against an unset code.
	 */
	public static RecepcaoExecuteResponse montaRecepcaoXmlDocumento(final String xmlDocumento) {
		
		final RecepcaoExecuteResponse resposta = new RecepcaoExecuteResponse();
		
		// Each container is set before the getter chain below reads it; skipping any one leaves a
		// null that the next getter call would dereference, throwing NullPointerException.
		resposta.setInvoicyretorno(new Invoicyretorno());
		resposta.getInvoicyretorno().setMensagem(new Invoicyretorno.Mensagem());
		final InvoiCyRetornoMensagemItem retornoMensagemItem = new InvoiCyRetornoMensagemItem();
		// The Documentos holder must exist before the document item is added to it further down.
		retornoMensagemItem.setDocumentos(new InvoiCyRetornoMensagemItem.Documentos());
		resposta.getInvoicyretorno().getMensagem().getMensagemItem().add(retornoMensagemItem);
		
		final InvoiCyRetornoMensagemItemDocumentosItem itemDocumento = new InvoiCyRetornoMensagemItemDocumentosItem();
		itemDocumento.setDocumento(xmlDocumento);
		retornoMensagemItem.getDocumentos().getDocumentosItem().add(itemDocumento);
		
		return resposta;
	}
}
