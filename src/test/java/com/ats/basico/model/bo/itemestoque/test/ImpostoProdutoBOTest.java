/*
 * Unit test of ImpostoProdutoBOImpl.determinaAliquota, which picks the ICMS rate of an
 * ImpostoProduto for an origin person and a destination person. setUp wires the BO with a real
 * PessoaBOImpl and a jMock DecoratorFactory. It also builds MG, SP and unregistered states with
 * one city each, and a tax record holding only the MG→MG, MG→SP and SP→SP rates. The test then
 * builds clients in those cities, as natural persons, contributing companies or non-contributing
 * companies, and checks which configured rate each origin and destination pair receives.
 */
package com.ats.basico.model.bo.itemestoque.test;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.impl.PessoaBOImpl;
import com.ats.basico.model.bo.itemestoque.impl.ImpostoProdutoBOImpl;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.util.builder.CidadeBuilder;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.EnderecoBuilder;
import com.ats.basico.model.util.builder.EstadoBuilder;
import com.ats.basico.model.util.builder.ImpostoProdutoBuilder;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.google.common.base.Function;

import java.math.BigDecimal;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

public class ImpostoProdutoBOTest extends TestCase {

	// Domínios:
	// Estados					SP, MG, Inexistente
	// Cidades					SP, MG, Inexistente
	// Configuração				Estado origem, estado destino, alíquota 
	// 							MG->MG: 18
	// 							MG->SP: 14
	// 							SP->SP: 12
	// Pessoa destino			Física, Jurídica contribuinte, Jurídica não Contribuinte, uma para cada cidade

	private static final BigDecimal ALIQUOTA_MG = new BigDecimal("18.00");
	/**
	 * These rates are built from strings with scale 2, and assertEquals compares BigDecimal with
	 * equals, which counts scale, so the BO must return 18.00 and not 18 or 18.0.
	 */
	private static final BigDecimal ALIQUOTA_MG_SP = new BigDecimal("14.00");
	private static final BigDecimal ALIQUOTA_SP = new BigDecimal("12.00");

	private Mockery mockery;

	private ImpostoProdutoBOImpl<ImpostoProduto> bo; 
	private PessoaBO<Pessoa> pessoaBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	// Domínios
	private ImpostoProduto impostoProduto;
	private Estado estadoMG;
	private Estado estadoSP;
	private Estado estadoInexistente;
	private Cidade cidadeBH;
	private Cidade cidadeSP;	
	private Cidade cidadeInexistente;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();

		bo = new ImpostoProdutoBOImpl<>();
		pessoaBO = new PessoaBOImpl();
		// Only the decorator factory is mocked, so the person BO the tax BO calls runs its real
		// implementation.
		decoratorFactory = mockery.mock(DecoratorFactory.class);
		bo.setPessoaBO(pessoaBO);
		bo.setDecoratorFactory(decoratorFactory);

		estadoMG = EstadoBuilder.estadoPreenchido().comUF("MG").constroi();
		estadoSP = EstadoBuilder.estadoPreenchido().comUF("SP").constroi();
		// The "--" state appears in no configured rate, which feeds the null-result case below.
		estadoInexistente = EstadoBuilder.estadoPreenchido().comUF("--").constroi();
		cidadeBH = CidadeBuilder.cidadePreenchida().noEstadoDe(estadoMG).constroi();
		cidadeSP = CidadeBuilder.cidadePreenchida().noEstadoDe(estadoSP).constroi();
		cidadeInexistente = CidadeBuilder.cidadePreenchida().noEstadoDe(estadoInexistente).constroi();

		// The builder takes doubles, so each stored rate comes from doubleValue of a constant, and
		// no SP→MG rate is configured.
		impostoProduto = ImpostoProdutoBuilder.impostoProdutoPreenchido(ImpostoProduto.class)
				.aliquotaIcms(estadoMG, estadoMG,  ALIQUOTA_MG.doubleValue())
				.aliquotaIcms(estadoMG, estadoSP,  ALIQUOTA_MG_SP.doubleValue())
				.aliquotaIcms(estadoSP, estadoSP,  ALIQUOTA_SP.doubleValue())
				.constroi();


		// Mocks essenciais para que o comportamento se assemelhe ao real
		mockery.checking(new Expectations() {			
			{
				// allowing accepts any number of calls, including none. Each call wraps its Pessoa
				// argument in a new PessoaDecorator, so the BO sees decorated persons as it would
				// outside the test.
				allowing(decoratorFactory).decora(with(any(Pessoa.class)));
				will(MockUtil.executeFunction("Decorar a pessoa", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						return new PessoaDecorator((Pessoa)inv.getParameter(0));
					}
				}));
			}
		});

	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Checks after each test that every required jMock expectation was met, which here are
		// only allowing clauses.
		mockery.assertIsSatisfied();
	}

	public void testDeterminaAliquota() {
		Cliente fisicaEstadoInexistente = ClienteBuilder.clientePreenchido(Cliente.class).pessoaFisica()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeInexistente).constroi()).constroi();  

		Cliente fisicaMG = ClienteBuilder.clientePreenchido(Cliente.class).pessoaFisica()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeBH).constroi()).constroi();
		Cliente juridicaContribuinteMG = ClienteBuilder.clientePreenchido(Cliente.class).pessoaJuridica().contribuinteIcms()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeBH).constroi()).constroi();
		Cliente juridicaNaoContribuinteMG = ClienteBuilder.clientePreenchido(Cliente.class).pessoaJuridica().naoContribuinteIcms()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeBH).constroi()).constroi();

		Cliente fisicaSP = ClienteBuilder.clientePreenchido(Cliente.class).pessoaFisica()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeSP).constroi()).constroi();
		// This is the only client given an inscrição estadual, and it is the destination in the
		// cases expecting 14 and SP's 12.
		Cliente juridicaContribuinteSP = ClienteBuilder.clientePreenchido(Cliente.class).pessoaJuridica().contribuinteIcms()
				.comInscricaoEstadual("12345")
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeSP).constroi()).constroi();
		Cliente juridicaNaoContribuinteSP = ClienteBuilder.clientePreenchido(Cliente.class).pessoaJuridica().naoContribuinteIcms()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeSP).constroi()).constroi();


		// Both ends are in the unregistered state, so no rate matches. That call must return null
		// rather than throw, and so it bypasses assertDeterminaAliquota, which would dereference
		// the result.
		assertNull(
				"Se o estado não constar do imposto, é para retornar null, sem dar erro",
				bo.determinaAliquota(impostoProduto, fisicaEstadoInexistente, fisicaEstadoInexistente));


		// Destinatário não contribuinte: vale a alíquota do estado do emitente
		// MG
		assertDeterminaAliquota(ALIQUOTA_MG, fisicaMG, fisicaMG);
		// A natural person in SP still gets MG's 18, not the 14 configured for MG→SP, because the
		// destination does not contribute ICMS.
		assertDeterminaAliquota(ALIQUOTA_MG, fisicaMG, fisicaSP);
		assertDeterminaAliquota(ALIQUOTA_MG, fisicaMG, juridicaNaoContribuinteMG);
		assertDeterminaAliquota(ALIQUOTA_MG, fisicaMG, juridicaNaoContribuinteSP);

		// SP
		assertDeterminaAliquota(ALIQUOTA_SP, fisicaSP, fisicaSP);
		// No SP→MG rate exists, yet these cases expect SP's own 12, since a non-contributing
		// destination's state is not consulted.
		assertDeterminaAliquota(ALIQUOTA_SP, fisicaSP, fisicaMG);
		assertDeterminaAliquota(ALIQUOTA_SP, fisicaSP, juridicaNaoContribuinteMG);
		assertDeterminaAliquota(ALIQUOTA_SP, fisicaSP, juridicaNaoContribuinteSP);

		// Destinatário contribuinte do ICMS.
		// MG -> SP e MG -> MG
		assertDeterminaAliquota(ALIQUOTA_MG_SP, fisicaMG, juridicaContribuinteSP);
		// With a contributing destination the origin→destination pair decides, so MG→SP above
		// gives 14 and MG→MG here gives 18.
		assertDeterminaAliquota(ALIQUOTA_MG, fisicaMG, juridicaContribuinteMG);

		// SP -> SP
		assertDeterminaAliquota(ALIQUOTA_SP, fisicaSP, juridicaContribuinteSP);
	}

	/**
	 * The result is dereferenced directly, so a null rate makes the test error with
	 * NullPointerException rather than fail an assertion.
	 */
	private void assertDeterminaAliquota(BigDecimal aliquotaEsperada, Pessoa origem, Pessoa destino) {
		assertEquals(aliquotaEsperada, bo.determinaAliquota(impostoProduto, origem, destino).getAliquota());
	}


}
