/*
 * Declares the operations that the item master-detail of a pedido fiscal note offers on top of
 * AtsMestreDetalhe: reading and updating the serials of a product on a note item, and computing a
 * ValorNF total or item totals from a product code, quantity and unit passed as strings.
 * InformacaoSeriais, nested here and so implicitly public and static, bundles what obtemSeriais
 * returns: the item id, product code, serialized serials and two counts. Only the contract is
 * declared here; the computation belongs to whichever class implements it.
 */
package com.ats.documentofiscal.view.dwr;

import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.framework.view.dwr.AtsMestreDetalhe;

public interface ItemNotaFiscalPedidoMestreDetalhe extends AtsMestreDetalhe
{
	/**
	 * Looks up serial information by product code together with the note item id, returning it in
	 * one InformacaoSeriais.
	 */
	public InformacaoSeriais  obtemSeriais(String codigoProduto, long itemNotaId);
	/**
	 * Takes the serials as one serialized string, matching the seriaisSerializados field of
	 * InformacaoSeriais.
	 */
	public String atualizaSeriais(String codigoProduto, long itemNotaId, String seriaisSerializados);
	/**
	 * Quantity and unit arrive as strings, so any parsing is left to the implementation.
	 */
	public ValorNF calculaTotal(String codigoProduto, ValorNF valorNF, String quantidade, String unidade);
	public String preencheTotaisItens(String codigoProduto, ValorNF valorNF, String quantidade, String unidade);
	public Transportador cobaia();
	
	/**
	 * Objeto utilizado para gerenciar o seriais pertencentes a um produtos de um item da nota fiscal pedido
	 */
	public class InformacaoSeriais
	{
		/** identificador do item */
		private long itemNotaId;
		/** codigo do produto */
		private String codigoProduto;
		/** serializados dos seriais */
		private String seriaisSerializados;
		/** quantidade de produto do item */
		private int quantidadeProduto;
		/** quantidade de seriais preenchidos */
		private int quantidadeSeriais;

		
		public long getItemNotaId()
		{
			return itemNotaId;
		}

		public void setItemNotaId(long itemNotaId)
		{
			this.itemNotaId = itemNotaId;
		}

		public String getCodigoProduto()
		{
			return codigoProduto;
		}

		public void setCodigoProduto(String codigoProduto)
		{
			this.codigoProduto = codigoProduto;
		}

		public String getSeriaisSerializados()
		{
			return seriaisSerializados;
		}

		public void setSeriaisSerializados(String seriaisSerializados)
		{
			this.seriaisSerializados = seriaisSerializados;
		}
		
		/**
		 * quantidadeProduto and quantidadeSeriais are independent ints; nothing in this class
		 * keeps them consistent with each other or with the serialized serials.
		 */
		public int getQuantidadeProduto()
		{
			return quantidadeProduto;
		}
	
		public void setQuantidadeProduto(int quantidadeProduto)
		{
			this.quantidadeProduto = quantidadeProduto;
		}

		public int getQuantidadeSeriais()
		{
			return quantidadeSeriais;
		}
	
		public void setQuantidadeSeriais(int quantidadeSeriais)
		{
			this.quantidadeSeriais = quantidadeSeriais;
		}
		
	}
}
