/*
 * Carries the criteria for a stock-position query: branches, supplier, rankings, product
 * classification, period and date, price type, ordering, grouping, export format and product type.
 * Lombok generates getters and setters, but the explicit getters below replace several of them.
 * When their field is null they substitute a default enum value and store it. The first read
 * therefore changes the object, and later reads or serialization see the default. XStream skips
 * the cache field, so an XML copy of the filter holds only the criteria.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.CachePosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.AgrupamentoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.OrdemPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PeriodoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PosicaoEstoqueTipoProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Date;

@Getter
@Setter
public class ConsultaPosicaoEstoqueFilter implements Serializable {

	private static final long serialVersionUID = 5580341588432144251L;
	
	private Filial[] filiais;
	private Pessoa fornecedor;
	private TipoRankingProduto[] rankings;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	private Localizacao localizacao;
	private SimNaoDefault listarBloqueados;
	private PeriodoPosicaoEstoque periodoEstoque;
	private Date dataEstoque;
	private TipoPrecoEstoque tipoPreco;
	private OrdemPosicaoEstoque ordem;
	/**
	 * Like exibeEstoqueTransito, this is a boxed Boolean with no defaulting getter, so unlike the
	 * enum criteria it can read as null.
	 */
	private Boolean listarDesativados;	
	private TipoPosicaoEstoque estoqueConsiderado;
	private Marca marca;
	private Fabricante fabricante;
	private AgrupamentoPosicaoEstoque agrupamentoEstoque;
	private FormatoExportacao formato;
	private PosicaoEstoqueTipoProduto tipoProduto;
	private Produto produto;
	
	/**
	 * XStream skips this field, but Java serialization still writes it because it is not
	 * transient, so a non-null cache must itself be serializable.
	 */
	@XStreamOmitField
	private CachePosicaoEstoque cache;
	
	private Boolean exibeEstoqueTransito;

	/**
	 * Replaces null with DEFAULT on read; the generated setter can store null again, and the next
	 * read restores DEFAULT.
	 */
	public SimNaoDefault getListarBloqueados() {
		if(listarBloqueados == null) {
			listarBloqueados = SimNaoDefault.DEFAULT;
		}
		return listarBloqueados;
	}
	
	public PeriodoPosicaoEstoque getPeriodoEstoque() {
		if(periodoEstoque == null) {
			periodoEstoque = PeriodoPosicaoEstoque.ATUAL;
		}
		return periodoEstoque;
	}

	public TipoPrecoEstoque getTipoPreco() {
		if(tipoPreco == null) {
			tipoPreco = TipoPrecoEstoque.CUSTO_ATUAL;
		}
		return tipoPreco;
	}

	/**
	 * The default is GERAL, whose operator is null, so a filter with no stock type set supplies no
	 * comparison operator.
	 */
	public TipoPosicaoEstoque getEstoqueConsiderado() {
		if(estoqueConsiderado == null) {
			estoqueConsiderado = TipoPosicaoEstoque.GERAL;
		}
		return estoqueConsiderado;
	}

	public AgrupamentoPosicaoEstoque getAgrupamentoEstoque() {
		if(agrupamentoEstoque == null) {
			agrupamentoEstoque = AgrupamentoPosicaoEstoque.NAO_AGRUPAR;
		}
		return agrupamentoEstoque;
	}

	public PosicaoEstoqueTipoProduto getTipoProduto() {
		if(tipoProduto == null) {
			tipoProduto = PosicaoEstoqueTipoProduto.TODOS;
		}
		return this.tipoProduto;
	}
}
