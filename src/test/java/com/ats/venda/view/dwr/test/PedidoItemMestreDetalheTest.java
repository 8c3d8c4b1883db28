/*
 * Checks the prices that the order item grid offers for a product sold by grade, in a unit that
 * multiplies by 12, when the grade's price is prioritized.
 */
package com.ats.venda.view.dwr.test;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoProdutoEstoqueConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfiguration;
import com.ats.venda.view.dwr.PedidoItemMestreDetalhe;

import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class PedidoItemMestreDetalheTest extends TestCase {

	/**
	 * The grade price of 10 in a unit that multiplies by 12 must show as 120 under table 3, not
	 * the table's own 5 and not a second conversion (10 × 12 × 12 = 1440).
	 */
	@SuppressWarnings("unchecked")
	public void testPrecoDaGradeConvertidoUmaVezNasTabelas() {
		Mockery mockery = new Mockery();
		// jMock needs a distinct name for each mock of the same type, which is why the six
		// SimpleLookupFacade mocks are named.
		final SimpleLookupFacade<Item> itens = mockery.mock(SimpleLookupFacade.class, "itens");
		final SimpleLookupFacade<RelacionamentoGrade> grades = mockery.mock(SimpleLookupFacade.class, "grades");
		final SimpleLookupFacade<Unidade> unidades = mockery.mock(SimpleLookupFacade.class, "unidades");
		final SimpleLookupFacade<TabelaPreco> tabelas = mockery.mock(SimpleLookupFacade.class, "tabelas");
		final SimpleLookupFacade<Vendedor> vendedores = mockery.mock(SimpleLookupFacade.class, "vendedores");
		final SimpleLookupFacade<Pessoa> pessoas = mockery.mock(SimpleLookupFacade.class, "pessoas");
		final ItemCadastroFacade<Item> itemFacade = mockery.mock(ItemCadastroFacade.class);
		final PedidoConfigurationService<PedidoConfiguration> configuracao = mockery.mock(PedidoConfigurationService.class);
		final PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> produtoEstoque = mockery.mock(PedidoProdutoEstoqueConfigurationService.class);

		final Produto produto = new Produto();
		produto.setId(1L);
		// usaGrade marks the product as sold by grade, so the grade looked up by "G1" is the one
		// whose price applies.
		produto.setUsaGrade(true);
		final RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setProduto(produto);
		grade.setPreco(10.0);
		final Unidade duzia = new Unidade();
		// The unit multiplies by a factor of 12; the setter's spelling is the class's own.
		duzia.setDivideMutiplica(DivideMultiplica.MULTIPLICA);
		duzia.setFatorConversao(12.0);
		final TabelaPreco tabela = new TabelaPreco();
		tabela.setId(3L);
		tabela.setDescricao("Varejo");
		// The default table price ties the price 5 to table 3, "Varejo"; the returned price map is
		// keyed by that table id.
		final TabelaPrecoItem precoTabela = new TabelaPrecoItem();
		precoTabela.setTabelaPreco(tabela);
		precoTabela.setPreco(5.0);
		mockery.checking(new Expectations() {
			{
				allowing(itens).lookupPorChave("P1");
				will(returnValue(produto));
				allowing(grades).lookupPorChave("G1");
				will(returnValue(grade));
				allowing(unidades).lookupPorChave("DZ");
				will(returnValue(duzia));
				// The table, seller and customer keys are passed as null, so these lookups answer
				// null and the prices do not depend on any of them.
				allowing(tabelas).lookupPorChave(null);
				will(returnValue(null));
				allowing(vendedores).lookupPorChave(null);
				will(returnValue(null));
				allowing(pessoas).lookupPorChave(null);
				will(returnValue(null));
				allowing(configuracao).getProdutoEstoque();
				will(returnValue(produtoEstoque));
				// No table-price request is configured, and the grade price is prioritized: this
				// is the case the test covers.
				allowing(produtoEstoque).getSolicitaTabelaPrecos();
				will(returnValue(null));
				allowing(produtoEstoque).getPriorizaPrecoGrade();
				will(returnValue(true));
				// The item price in dozens is 8, and the expected 120 is neither 8 nor 8 × 12 =
				// 96, so the table entry must not take this price.
				allowing(itemFacade).getPreco(produto, null, duzia, null, null, EntradaSaida.SAIDA);
				will(returnValue(8.0));
				allowing(itemFacade).getPrecosPadrao(produto);
				will(returnValue(CollectionUtil.listOf(precoTabela)));
			}
		});
		// The grid gets its collaborators only through these setters, each backed by a mock or a
		// stub above.
		PedidoItemMestreDetalhe<PedidoItem, ValidationService<PedidoItem>> grid = new PedidoItemMestreDetalhe<PedidoItem, ValidationService<PedidoItem>>();
		grid.setItemLookup(itens);
		grid.setGradeLookup(grades);
		grid.setUnidadeLookup(unidades);
		grid.setTabelaPrecoLookup(tabelas);
		grid.setVendedorLookup(vendedores);
		grid.setPessoaLookup(pessoas);
		grid.setItemFacade(itemFacade);
		grid.setPedidoConfiguration(configuracao);

		// The arguments are item key "P1", grade "G1", null, unit "DZ", null and null, matching
		// the stubbed lookups.
		Map<String, Object> precos = grid.getPrecoItem("P1", "G1", null, "DZ", null, null);

		// The "precos" entry is cast unchecked to a map from table id to price, and table 3's
		// value is compared with a boxed 120.0 exactly.
		assertEquals(120.0, ((Map<Long, Double>) precos.get("precos")).get(3L));
	}
}
