/*
 * Holds one line item of an outgoing invoice as nullable fields. Each getter carries a
 * @ProtheusField annotation with a width, an optional decimal count and an optional required flag.
 * getAsObjectArray flattens the fields into a positional Object array in declaration order. The
 * class itself only stores and exports values: setters check nothing, and the annotation limits
 * are metadata for whatever inspects the getters. Every field may be left unset except
 * tipoDocumento, which the export dereferences.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;

import java.util.ArrayList;
import java.util.List;

/**
 * The name and order values are plain annotation data; nothing in this class reads them, so
 * changing them only affects code that inspects the class annotation.
 */
@ProtheusMethod(name = "SETDOCS_ITEM", order = 10)
public class NotaSaidaItemProtheus extends EntityProtheus {

	/**
	 * Matters only under Java serialization: if this value changes, streams written with the old
	 * value can no longer be deserialized into this class.
	 */
	private static final long serialVersionUID = 511058718989868206L;

	/**
	 * All fields start as null and are boxed types, so "not set" is always representable. Setters
	 * store values as given, with no trimming or length checks against the getter annotations.
	 */
	private String filial;
    private String numeroNota;
    private String serieNota;
    private String codigoCliente;
    private String lojaCliente;
    private String cgcCpfCliente;
    private String itemNota;
    private String dataMovimento;
    private String codigoProduto;
    /**
     * The two unit codes are independent fields, each limited to 2 characters on its getter, and
     * are exported side by side at array positions 9 and 10.
     */
    private String unidade_1;
    private String unidade_2;
    private Double quantidade;
    private Double precoUnitario;
    private Double precoTabela;
    private Double valorTotal;
    private Double valorIcms;
    private String tipoSaida;
    private String cfop;
    private Double aliquotaIcms;
    private Double descontoPercentual;
    private Double descontoItem;
    private Double pesoLiquido;
    private String contaContabil;
    private String localproduto;
    private String grupo;
    private String tipoProduto;
    /**
     * The cost fields and the second quantity share the 14-wide, 2-decimal spec and occupy array
     * positions 26 to 29, in this order.
     */
    private Double custo_1;
    private Double custo_2;
    private Double custoMedio;
    private Double quantidade_2;
    private String estadoDestinoMercadoria;
    /**
     * The only non-String, non-Double field; getAsObjectArray calls getValue() on it, so it must
     * be set before export or a NullPointerException is thrown.
     */
    private TipoDocumentoProtheus tipoDocumento;
    private String origemLancamento;
    private Double comissaoPercentual;
    private String numeroEcf;
    private String situacaoTributaria;
    private Double margemVenda;
    private Double valorBruto;
    private String situacaoTributariaEcf;
    private Double basePis;
    private Double baseCofins;
    private Double aliquotaPis;
    private Double aliquotaCofins;
    private Double valorPis;
    private Double valorCofins;
    private Double aliquotaIcmsSolidario;
    private Double aliquotaCsllRetencao;
    private Double baseIcms;
    
    /**
     * The annotation sits on the getter, not the field or setter, so anything reading these limits
     * must look them up on the get methods.
     */
    @ProtheusField(maxLength=2)
    public String getFilial() {
        return filial;
    }

    public void setFilial(final String filial) {
        this.filial = filial;
    }
    
    @ProtheusField(maxLength=9)
    public String getNumeroNota() {
        return numeroNota;
    }

    public void setNumeroNota(final String numeroNota) {
        this.numeroNota = numeroNota;
    }
    
    @ProtheusField(maxLength=3)
    public String getSerieNota() {
        return serieNota;
    }

    public void setSerieNota(final String serieNota) {
        this.serieNota = serieNota;
    }
    
    @ProtheusField(maxLength=6)
    public String getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(final String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
    
    @ProtheusField(maxLength=2)
    public String getLojaCliente() {
        return lojaCliente;
    }

    public void setLojaCliente(final String lojaCliente) {
        this.lojaCliente = lojaCliente;
    }

    /**
     * At 14 characters this is the widest client identifier field; the class does not check which
     * kind of document number is stored.
     */
    @ProtheusField(maxLength=14)
    public String getCgcCpfCliente() {
        return cgcCpfCliente;
    }

    public void setCgcCpfCliente(final String cgcCpfCliente) {
        this.cgcCpfCliente = cgcCpfCliente;
    }
    
    @ProtheusField(maxLength=2)
    public String getItemNota() {
        return itemNota;
    }

    public void setItemNota(final String itemNota) {
        this.itemNota = itemNota;
    }
    
    /**
     * Kept as an 8-character String rather than a date type, so nothing here parses or formats it;
     * the caller must supply it already in the expected form.
     */
    @ProtheusField(maxLength=8)
    public String getDataMovimento() {
        return dataMovimento;
    }

    public void setDataMovimento(final String dataMovimento) {
        this.dataMovimento = dataMovimento;
    }
    
    @ProtheusField(maxLength=15)
    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(final String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    @ProtheusField(maxLength=2)
	public String getUnidade_1() {
		return unidade_1;
	}

	public void setUnidade_1(String unidade_1) {
		this.unidade_1 = unidade_1;
	}

	@ProtheusField(maxLength=2)
	public String getUnidade_2() {
		return unidade_2;
	}

	public void setUnidade_2(String unidade_2) {
		this.unidade_2 = unidade_2;
	}
    
    /**
     * No required flag is given, so the annotation's default applies; fields that may be empty say
     * required=false explicitly instead.
     */
    @ProtheusField(maxLength=14, decimals=2)
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(final Double quantidade) {
        this.quantidade = quantidade;
    }
    
    @ProtheusField(maxLength=14, decimals=2)
    public Double getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(final Double precoUnitario) {
        this.precoUnitario = precoUnitario;
    }
    
    @ProtheusField(maxLength=14, decimals=2)
    public Double getPrecoTabela() {
        return precoTabela;
    }

    public void setPrecoTabela(final Double precoTabela) {
        this.precoTabela = precoTabela;
    }
    
    @ProtheusField(maxLength=14, decimals=2)
    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(final Double valorTotal) {
        this.valorTotal = valorTotal;
    }
    
    @ProtheusField(maxLength=14, decimals=2)
    public Double getValorIcms() {
        return valorIcms;
    }

    public void setValorIcms(final Double valorIcms) {
        this.valorIcms = valorIcms;
    }
    
    @ProtheusField(maxLength=3)
    public String getTipoSaida() {
        return tipoSaida;
    }

    public void setTipoSaida(final String tipoSaida) {
        this.tipoSaida = tipoSaida;
    }
    
    @ProtheusField(maxLength=5)
    public String getCfop() {
        return cfop;
    }

    public void setCfop(final String cfop) {
        this.cfop = cfop;
    }
    
    /**
     * Shares the 5-wide, 2-decimal spec with the discount and commission percentages, which suits
     * values of the form 99.99.
     */
    @ProtheusField(maxLength=5, decimals=2)
    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(final Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }
    
    /**
     * Marked optional, unlike the ICMS rate above it; a null here still takes its slot in the
     * exported array, position 19.
     */
    @ProtheusField(maxLength=5, decimals=2, required=false)
    public Double getDescontoPercentual() {
        return descontoPercentual;
    }

    public void setDescontoPercentual(final Double descontoPercentual) {
        this.descontoPercentual = descontoPercentual;
    }
    
    /**
     * The per-item discount amount is 12 wide, narrower than the 14-wide money fields such as
     * valorTotal.
     */
    @ProtheusField(maxLength=12, decimals=2, required=false)
    public Double getDescontoItem() {
        return descontoItem;
    }

    public void setDescontoItem(final Double descontoItem) {
        this.descontoItem = descontoItem;
    }
    
    /**
     * The only field declared with four decimals, so weight keeps finer precision than the money
     * and rate fields.
     */
    @ProtheusField(maxLength=11, decimals =4)
    public Double getPesoLiquido() {
        return pesoLiquido;
    }

    public void setPesoLiquido(final Double pesoLiquido) {
        this.pesoLiquido = pesoLiquido;
    }
    
    @ProtheusField(maxLength=20)
    public String getContaContabil() {
        return contaContabil;
    }

    public void setContaContabil(final String contaContabil) {
        this.contaContabil = contaContabil;
    }
    
    @ProtheusField(maxLength=2)
    public String getLocalproduto() {
        return localproduto;
    }

    public void setLocalproduto(final String localproduto) {
        this.localproduto = localproduto;
    }
    
    @ProtheusField(maxLength=4)
    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(final String grupo) {
        this.grupo = grupo;
    }
    
    @ProtheusField(maxLength=2)
    public String getTipoProduto() {
        return tipoProduto;
    }

    public void setTipoProduto(final String tipoProduto) {
        this.tipoProduto = tipoProduto;
    }
    
    @ProtheusField(maxLength=14, decimals=2)
    public Double getCusto_1() {
        return custo_1;
    }

    public void setCusto_1(final Double custo_1) {
        this.custo_1 = custo_1;
    }
    
    @ProtheusField(maxLength=14, decimals=2)
    public Double getCusto_2() {
        return custo_2;
    }

    public void setCusto_2(final Double custo_2) {
        this.custo_2 = custo_2;
    }
    
    @ProtheusField(maxLength=14, decimals=2)
    public Double getCustoMedio() {
        return custoMedio;
    }

    public void setCustoMedio(final Double custoMedio) {
        this.custoMedio = custoMedio;
    }
    
    @ProtheusField(maxLength=14, decimals=2)
    public Double getQuantidade_2() {
        return quantidade_2;
    }

    public void setQuantidade_2(final Double quantidade_2) {
        this.quantidade_2 = quantidade_2;
    }
    
    @ProtheusField(maxLength=2)
    public String getEstadoDestinoMercadoria() {
        return estadoDestinoMercadoria;
    }

    public void setEstadoDestinoMercadoria(final String estadoDestinoMercadoria) {
        this.estadoDestinoMercadoria = estadoDestinoMercadoria;
    }
    
    /**
     * The getter returns the enum itself, while the export puts getValue() at position 31, so the
     * width of 1 applies to that value and not to the enum name.
     */
    @ProtheusField(maxLength=1)
    public TipoDocumentoProtheus getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(final TipoDocumentoProtheus tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }
    
    @ProtheusField(maxLength=2)
    public String getOrigemLancamento() {
        return origemLancamento;
    }

    public void setOrigemLancamento(final String origemLancamento) {
        this.origemLancamento = origemLancamento;
    }

    @ProtheusField(maxLength=5, decimals=2, required=false)
    public Double getComissaoPercentual() {
        return comissaoPercentual;
    }

    public void setComissaoPercentual(final Double comissaoPercentual) {
        this.comissaoPercentual = comissaoPercentual;
    }
    
    /**
     * Optional and 20 wide; when unset it is exported as null at position 34 rather than dropped.
     */
    @ProtheusField(maxLength=20, required=false)
    public String getNumeroEcf() {
        return numeroEcf;
    }

    public void setNumeroEcf(final String numeroEcf) {
        this.numeroEcf = numeroEcf;
    }

    @ProtheusField(maxLength=3)
	public String getSituacaoTributaria() {
		return situacaoTributaria;
	}

	public void setSituacaoTributaria(String situacaoTributaria) {
		this.situacaoTributaria = situacaoTributaria;
	}

	/**
	 * At width 7 with 2 decimals, the sale margin allows a larger whole part than the 5-wide
	 * percentage fields.
	 */
	@ProtheusField(maxLength=7, decimals=2, required=false)
	public Double getMargemVenda() {
		return margemVenda;
	}

	public void setMargemVenda(Double margemVenda) {
		this.margemVenda = margemVenda;
	}
	
	@ProtheusField(maxLength=14, decimals=2)
    public Double getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(final Double valorBruto) {
        this.valorBruto = valorBruto;
    }
    
    /**
     * The ECF tax situation is 5 wide, while situacaoTributaria above is 3 wide; the two are
     * separate fields exported at positions 38 and 35.
     */
    @ProtheusField(maxLength=5)
	public String getSituacaoTributariaEcf() {
		return situacaoTributariaEcf;
	}

	public void setSituacaoTributariaEcf(String situacaoTributariaEcf) {
		this.situacaoTributariaEcf = situacaoTributariaEcf;
	}

	/**
	 * The PIS and COFINS bases, rates and amounts are all optional, 14 wide with 2 decimals, and
	 * are exported consecutively at positions 39 to 44.
	 */
	@ProtheusField(maxLength=14, decimals = 2, required=false)
	public Double getBasePis() {
		return basePis;
	}

	public void setBasePis(Double basePis) {
		this.basePis = basePis;
	}

	@ProtheusField(maxLength=14, decimals = 2, required=false)
	public Double getBaseCofins() {
		return baseCofins;
	}

	public void setBaseCofins(Double baseCofins) {
		this.baseCofins = baseCofins;
	}

	@ProtheusField(maxLength=14, decimals = 2, required=false)
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@ProtheusField(maxLength=14, decimals = 2, required=false)
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@ProtheusField(maxLength=14 ,decimals = 2, required=false)
	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	@ProtheusField(maxLength=14, decimals = 2, required=false)
	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	@ProtheusField(maxLength=14, decimals = 2, required=false)
	public Double getAliquotaIcmsSolidario() {
		return aliquotaIcmsSolidario;
	}

	public void setAliquotaIcmsSolidario(Double aliquotaIcmsSolidario) {
		this.aliquotaIcmsSolidario = aliquotaIcmsSolidario;
	}

	@ProtheusField(maxLength=14, decimals = 2, required=false)
	public Double getAliquotaCsllRetencao() {
		return aliquotaCsllRetencao;
	}

	public void setAliquotaCsllRetencao(Double aliquotaCsllRetencao) {
		this.aliquotaCsllRetencao = aliquotaCsllRetencao;
	}
	
	/**
	 * The last field, exported at position 47; appending new getters after it leaves every earlier
	 * position unchanged.
	 */
	@ProtheusField(maxLength=14, decimals=2)
	public Double getBaseIcms() {
		return baseIcms;
	}

	public void setBaseIcms(Double baseIcms) {
		this.baseIcms = baseIcms;
	}

	/**
	 * Builds a 48-element array by calling each getter in declaration order. Position is the only
	 * link between a value and its field, so adding, removing or reordering a getter call shifts
	 * every later position. Null fields are added as null elements, so the length stays 48
	 * whatever is set. Doubles are passed as-is, without applying the annotation's decimal counts.
	 */
	@Override
    public Object[] getAsObjectArray() {
        // An ArrayList accepts null elements, which the many optional fields rely on, and toArray
        // returns an Object[] sized exactly to the entries added.
        List<Object> listObjects = new ArrayList<>();
        
        listObjects.add(this.getFilial());
        listObjects.add(this.getNumeroNota());
        listObjects.add(this.getSerieNota());
        listObjects.add(this.getCodigoCliente());
        listObjects.add(this.getLojaCliente());
        listObjects.add(this.getCgcCpfCliente());
        listObjects.add(this.getItemNota());
        listObjects.add(this.getDataMovimento());
        listObjects.add(this.getCodigoProduto());
        listObjects.add(this.getUnidade_1());
        listObjects.add(this.getUnidade_2());
        listObjects.add(this.getQuantidade());
        listObjects.add(this.getPrecoUnitario());
        listObjects.add(this.getPrecoTabela());
        listObjects.add(this.getValorTotal());
        listObjects.add(this.getValorIcms());
        listObjects.add(this.getTipoSaida());
        listObjects.add(this.getCfop());
        listObjects.add(this.getAliquotaIcms());
        listObjects.add(this.getDescontoPercentual());
        listObjects.add(this.getDescontoItem());
        listObjects.add(this.getPesoLiquido());
        listObjects.add(this.getContaContabil());
        listObjects.add(this.getLocalproduto());
        listObjects.add(this.getGrupo());
        listObjects.add(this.getTipoProduto());
        listObjects.add(this.getCusto_1());
        listObjects.add(this.getCusto_2());
        listObjects.add(this.getCustoMedio());
        listObjects.add(this.getQuantidade_2());
        listObjects.add(this.getEstadoDestinoMercadoria());
        // The only entry that calls a method on a getter's result instead of passing it through;
        // if tipoDocumento is null, export stops here with a NullPointerException.
        listObjects.add(this.getTipoDocumento().getValue());
        listObjects.add(this.getOrigemLancamento());
        listObjects.add(this.getComissaoPercentual());
        listObjects.add(this.getNumeroEcf());
        listObjects.add(this.getSituacaoTributaria());
        listObjects.add(this.getMargemVenda());
        listObjects.add(this.getValorBruto());
        listObjects.add(this.getSituacaoTributariaEcf());
        listObjects.add(this.getBasePis());
        listObjects.add(this.getBaseCofins());
        listObjects.add(this.getAliquotaPis());
        listObjects.add(this.getAliquotaCofins());
        listObjects.add(this.getValorPis());
        listObjects.add(this.getValorCofins());
        listObjects.add(this.getAliquotaIcmsSolidario());
        listObjects.add(this.getAliquotaCsllRetencao());
        listObjects.add(this.getBaseIcms());
        
        // ArrayList.toArray returns a new array, so callers may modify it without affecting this
        // entity's fields.
        return listObjects.toArray();
    }
}
