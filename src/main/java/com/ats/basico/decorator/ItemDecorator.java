/*
 * Presents a stock item with the data that the price and stock screens and the ECF sync read
 * beside it: whether it has photos, grid or serial control, its sale price, total, available and
 * blocked stock, its CST, CSOSN and the CFOP for each kind of operation. These values cost
 * queries, so they are built once, on first use, by ItemBO.montaDadosLazy and kept in a DadosLazy.
 */
package com.ats.basico.decorator;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * Every getter except getTarget reads through getDados, so the first such read costs one
 * ItemBO.montaDadosLazy call and every later read reuses that result until setTarget replaces the
 * item.
 */
public class ItemDecorator<T extends Item> implements Wrapper<T>, Serializable {

	private static final long serialVersionUID = 2113604436930525327L;

	private T target;

	/**
	 * Being transient, the BO is null after deserialization. Values already built in dados still
	 * serialize and can be read, but a copy whose dados was never built throws
	 * ConfigurationException on its first read.
	 */
	private transient ItemBO<T> itemBO;

	/**
	 * Null means not yet built. It is filled by getDados and cleared by setTarget.
	 */
	private DadosLazy dados;

	public ItemDecorator(T item, ItemBO<T> itemBO) {
		this.target = item;
		this.itemBO = itemBO;
	}

	@Override
	public T getTarget() {
		return target;
	}

	@Override
	public void setTarget(T target) {
		this.target = target;
		// Clearing the cache makes the next read rebuild from the new item; without it, the old
		// item's price, stock and tax codes would keep being returned.
		this.dados = null;
	}

	public boolean isPossuiFoto() {
		return getDados().isPossuiFoto();
	}

	public boolean isControlaGrade() {
		return getDados().isControlaGrade();
	}

	public boolean isControlaSerial() {
		return getDados().isControlaSerial();
	}

	public Double getPrecoVenda() {
		return getDados().getPrecoVenda();
	}

	public Double getEstoqueTotal() {
		return getDados().getEstoqueTotal();
	}

	public Double getEstoqueDisponivel() {
		return getDados().getEstoqueDisponivel();
	}

	public Double getEstoqueBloqueado() {
		return getDados().getEstoqueBloqueado();
	}

	public CST getCst() {
		return getDados().getCst();
	}

	public CSOSN getCsosn() {
		return getDados().getCsosn();
	}

	/**
	 * Returns null when montaDadosLazy stored no CFOP for that kind of operation. A null argument
	 * also gives null, since an EnumMap lookup with a null key finds nothing instead of throwing.
	 */
	public CFOP getCfop(ProcedenciaDestino procedenciaDestino) {
		return getDados().getCfops().get(procedenciaDestino);
	}

	/**
	 * The BO is only checked when there is nothing cached, so a decorator with its data already
	 * built works even without a BO.
	 */
	private DadosLazy getDados() {
		if (dados == null) {
			if (itemBO == null) {
				throw new ConfigurationException("BO de item não informado ao decorator.");
			}
			dados = itemBO.montaDadosLazy(target);
		}
		return dados;
	}

	/**
	 * Dados do item calculados uma única vez, na primeira consulta ao decorator.
	 */
	public static class DadosLazy implements Serializable {

		private static final long serialVersionUID = -6027421349176580961L;

		/**
		 * Until the BO fills them, the three flags read false and the numeric and tax fields read
		 * null.
		 */
		private boolean possuiFoto;
		private boolean controlaGrade;
		private boolean controlaSerial;
		private Double precoVenda;
		private Double estoqueTotal;
		private Double estoqueDisponivel;
		private Double estoqueBloqueado;
		private CST cst;
		private CSOSN csosn;
		/**
		 * The map starts empty and has no setter; whoever builds the data fills it through
		 * getCfops, which hands out this same mutable map.
		 */
		private Map<ProcedenciaDestino, CFOP> cfops = new EnumMap<ProcedenciaDestino, CFOP>(ProcedenciaDestino.class);

		public boolean isPossuiFoto() {
			return possuiFoto;
		}

		public void setPossuiFoto(boolean possuiFoto) {
			this.possuiFoto = possuiFoto;
		}

		public boolean isControlaGrade() {
			return controlaGrade;
		}

		public void setControlaGrade(boolean controlaGrade) {
			this.controlaGrade = controlaGrade;
		}

		public boolean isControlaSerial() {
			return controlaSerial;
		}

		public void setControlaSerial(boolean controlaSerial) {
			this.controlaSerial = controlaSerial;
		}

		public Double getPrecoVenda() {
			return precoVenda;
		}

		public void setPrecoVenda(Double precoVenda) {
			this.precoVenda = precoVenda;
		}

		public Double getEstoqueTotal() {
			return estoqueTotal;
		}

		public void setEstoqueTotal(Double estoqueTotal) {
			this.estoqueTotal = estoqueTotal;
		}

		public Double getEstoqueDisponivel() {
			return estoqueDisponivel;
		}

		public void setEstoqueDisponivel(Double estoqueDisponivel) {
			this.estoqueDisponivel = estoqueDisponivel;
		}

		public Double getEstoqueBloqueado() {
			return estoqueBloqueado;
		}

		public void setEstoqueBloqueado(Double estoqueBloqueado) {
			this.estoqueBloqueado = estoqueBloqueado;
		}

		public CST getCst() {
			return cst;
		}

		public void setCst(CST cst) {
			this.cst = cst;
		}

		public CSOSN getCsosn() {
			return csosn;
		}

		public void setCsosn(CSOSN csosn) {
			this.csosn = csosn;
		}

		public Map<ProcedenciaDestino, CFOP> getCfops() {
			return cfops;
		}
	}
}
