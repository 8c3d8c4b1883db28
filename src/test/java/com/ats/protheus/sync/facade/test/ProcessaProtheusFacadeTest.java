/*
 * What the Protheus sync facades put into the records they send, built from plain pojos.
 */
package com.ats.protheus.sync.facade.test;

import static org.junit.Assert.assertEquals;

import com.ats.basico.model.bo.itemestoque.impl.ItemBOImpl;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.protheus.sync.facade.impl.ProcessaContaPagarProtheusFacadeImpl;
import com.ats.protheus.sync.facade.impl.ProcessaExclusaoDocumentoProprioEntradaProtheusFacadeImpl;
import com.ats.protheus.sync.facade.impl.ProcessaNotaSaidaItemProtheusFacadeImpl;
import com.ats.protheus.sync.pojo.entity.ContaPagarProtheus;
import com.ats.protheus.sync.pojo.entity.NotaEntradaProtheus;
import com.ats.protheus.sync.pojo.entity.NotaSaidaItemProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;

import java.util.Date;

import org.junit.Test;

/**
 * Each test builds its source pojo by hand and calls one facade's converteProtheus directly, with
 * no container. It then checks a single field of the Protheus record. The two helpers at the end
 * supply the branch and the person.
 */
public class ProcessaProtheusFacadeTest {

	/** A payable of 1000 with 300 paid is sent with 700 still to pay. */
	@Test
	public void testSaldoDoDocumentoAPagarDescontaOPago() throws Exception {
		DocumentoPagar documento = new DocumentoPagar();
		documento.setFilial(filial());
		documento.setPessoa(fornecedor());
		documento.setSequencialParcela(1);
		TipoDocumento tipo = new TipoDocumento();
		tipo.setTipoDocto("DP");
		documento.setTipoDocumento(tipo);
		documento.setDataEmissao(new Date());
		documento.setDataVencimento(new Date());
		// Worked: a net value of 1000 minus 300 paid leaves the 700 asserted below; the 0.001
		// delta absorbs double rounding.
		documento.setValorLiquidoDocumento(1000d);
		documento.setValorPago(300d);
		// The facade is created with its two generic types and used with nothing injected, unlike
		// the outbound item facade further down.
		ContaPagarProtheus conta = new ProcessaContaPagarProtheusFacadeImpl<ContaPagarProtheus, DocumentoPagar>().converteProtheus(documento);
		assertEquals(700d, conta.getSaldoPagar(), 0.001);
	}

	/** Deleting an own-issue inbound note of a sales return names it as a return, as its inclusion did. */
	@Test
	public void testExclusaoDaDevolucaoDeVendaVaiComoDevolucao() throws Exception {
		DocumentoProprioEntrada nota = new DocumentoProprioEntrada();
		nota.setFilial(filial());
		nota.setPessoa(fornecedor());
		nota.setNumero("123");
		nota.setSerie("1");
		OperacaoEntrada operacao = new OperacaoEntrada();
		// The sales-return flag on the operation is the one input this test varies, and DEVOLUCAO
		// is the type the assertion expects from it.
		operacao.setDevolucaoVendas(true);
		nota.setOperacao(operacao);
		NotaEntradaProtheus exclusao = new ProcessaExclusaoDocumentoProprioEntradaProtheusFacadeImpl<NotaEntradaProtheus, DocumentoProprioEntrada>().converteProtheus(nota);
		assertEquals(TipoDocumentoProtheus.DEVOLUCAO, exclusao.getTipoDocumento());
	}

	/** An item of invoice 123 carries the number padded to 9, as its header does. */
	@Test
	public void testItemDaNotaDeSaidaComONumeroDoCabecalho() throws Exception {
		DocumentoSaida nota = new DocumentoSaida();
		nota.setFilial(filial());
		nota.setPessoa(fornecedor());
		nota.setNumero("123");
		nota.setDataEmissao(new Date());
		ItemNota itemNota = new ItemNota();
		itemNota.setNota(nota);
		itemNota.setSequencia(1);
		// The unit wraps an empty Unidade, and an empty CFOP is set next, so the item holds
		// non-null references that carry no values.
		UnidadeItem unidade = new UnidadeItem();
		unidade.setUnidade(new Unidade());
		itemNota.setUnidade(unidade);
		itemNota.setCfop(new CFOP());
		ProcessaNotaSaidaItemProtheusFacadeImpl<NotaSaidaItemProtheus, ItemNota> facade = new ProcessaNotaSaidaItemProtheusFacadeImpl<NotaSaidaItemProtheus, ItemNota>();
		// The item facade needs an item BO, so a real ItemBOImpl is set by hand because nothing
		// else wires it here.
		facade.setItemBO(new ItemBOImpl());
		// Worked: "123" is padded on the left with six zeros to nine characters, giving
		// "000000123".
		assertEquals("000000123", facade.converteProtheus(itemNota).getNumeroNota());
	}

	/**
	 * Returns a new branch on each call, coded FL001, so no two tests share one instance.
	 */
	private static Filial filial() {
		Filial filial = new Filial();
		filial.setCodigoFilial("FL001");
		return filial;
	}

	/**
	 * The same kind of supplier, with a code, a name and a Fisica person type, serves as the
	 * person of the payable, the inbound note and the outbound note.
	 */
	private static Fornecedor fornecedor() {
		Fornecedor fornecedor = new Fornecedor();
		fornecedor.setCodigo("000001");
		fornecedor.setNome("Fornecedor");
		fornecedor.setTipoPessoa(new Fisica());
		return fornecedor;
	}
}
