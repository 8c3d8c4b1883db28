/*
 * Contract for registering stock items, with extra queries for companies, default prices and stock
 * levels. Every query runs in a read-only transaction, and setPrecosPadrao runs in a writable one.
 * No method sets a propagation, so Spring's default applies and each call joins an open
 * transaction or starts a new one. Stock can be asked for the current context, for a given branch,
 * as the reserved amount, or summed across other branches.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface ItemCadastroFacade<Pojo extends Item> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true)
	public Collection<Empresa> getEmpresasDisponiveis();

	@Transactional(readOnly = true)
	public List<TabelaPrecoItem> getPrecosPadrao(Pojo item);

	/**
	 * Metodo que recupera a tabela de preço padrão.
	 */
	@Transactional(readOnly = true)
	public TabelaPreco getTabelaPrecoPadrao();
	
	@Transactional(readOnly = true)
	public Pojo buscaPeloCodigo(String codigo);

	@Transactional(readOnly = true)
	public Pojo buscaCodigoReferencia(String codigo);

	@Transactional(readOnly = false)
	public void setPrecosPadrao(Pojo item, List<TabelaPrecoItem> lista);

	/**
	 * The price is resolved from the table, unit, seller, customer and movement direction that the
	 * caller passes in.
	 */
	@Transactional(readOnly = true)
	public Double getPreco(Pojo item, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, Pessoa cliente, EntradaSaida tipo);
	
	@Transactional(readOnly = true)
	public Double getEstoque(Pojo item, RelacionamentoGrade relacionamentoGrade);

	@Transactional(readOnly = true)
	public Double getEstoque(Filial filial, Pojo item, RelacionamentoGrade relacionamentoGrade);

	@Transactional(readOnly = true)
	public Double getEstoqueReservado(Pojo item, RelacionamentoGrade relacionamentoGrade);
	
	/**
	 * Gives only a yes or no answer; estoqueOutrasFiliais gives the summed quantity for the same
	 * product and grade.
	 */
	@Transactional(readOnly = true)
	public Boolean contemEstoqueEmOutrasFiliais(Produto produto, RelacionamentoGrade  relacionamentoGrade);
	
	@Transactional(readOnly = true)
	public Double estoqueOutrasFiliais(Produto  produto, RelacionamentoGrade gradeProduto);

	@Transactional(readOnly = true)
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade  relacionamentoGrade, List<Filial> filiais);
	
}
