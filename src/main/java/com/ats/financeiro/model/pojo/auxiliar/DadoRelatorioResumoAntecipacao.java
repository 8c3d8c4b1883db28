/*
 * Holds one row of a card-anticipation summary report, plus two nested holders: one for the report
 * totals and one for credits per bank account. Each row carries a StatusTituloAntecipacao, and its
 * paid flag decides what the row contributes. getQuantidadePaga, getValorBrutoPago and
 * getValorLiquidoPago turn a row into a 1-or-0 count and value-or-zero amounts, so rows can be
 * summed straight into totals. The status must be set before those three are read. The classes
 * share no state, and every field stays null until its setter runs.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class DadoRelatorioResumoAntecipacao {

    private Date dataCredito;

    private Date data;

    private StatusTituloAntecipacao status;

    private String numeroAutorizacao;

    private String contrato;

    private String numeroRO;

    private int numeroParcela;

    private BigDecimal valorBruto;

    private BigDecimal valorExtrato;

    private String descricaoOperadora;

    private String documento;

    private String tipoDocumento;

    private BigDecimal valorDocumento;

    /**
     * Three report outcomes. The second constructor argument becomes the pago flag: true for the
     * two paid states and false for CONCILIADO_NAO_PAGO. getDescricao gives the sentence shown for
     * that outcome.
     */
    public enum StatusTituloAntecipacao {
        CONCILIADO_PAGO("Títulos conciliados e pagos nesta data.", true),

        NAO_CONCILIADO_PAGO("Títulos não conciliados e pagos nesta data.", true),

        CONCILIADO_NAO_PAGO("Títulos conciliados e não pagos nesta data.", false);

        private final String descricao;

        private final boolean pago;

        StatusTituloAntecipacao(String descricao, boolean pago) {
            this.descricao = descricao;
            this.pago = pago;
        }

        public boolean isPago() {
            return this.pago;
        }

        public String getDescricao() {
            return this.descricao;
        }
    }

    public DadoRelatorioResumoAntecipacao() {
    }

    public StatusTituloAntecipacao getStatus() {
        return this.status;
    }

    public void setStatus(StatusTituloAntecipacao status) {
        this.status = status;
    }

    public Date getDataCredito() {
        return this.dataCredito;
    }

    public void setDataCredito(Date dataCredito) {
        this.dataCredito = dataCredito;
    }

    public Date getData() {
        return this.data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getNumeroAutorizacao() {
        return this.numeroAutorizacao;
    }

    public void setNumeroAutorizacao(String nsu) {
        this.numeroAutorizacao = nsu;
    }

    public String getContrato() {
        return this.contrato;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    public String getNumeroRO() {
        return this.numeroRO;
    }

    public void setNumeroRO(String numeroRO) {
        this.numeroRO = numeroRO;
    }

    public int getNumeroParcela() {
        return this.numeroParcela;
    }

    public void setNumeroParcela(int numeroParcela) {
        this.numeroParcela = numeroParcela;
    }

    public BigDecimal getValorBruto() {
        return this.valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getValorExtrato() {
        return this.valorExtrato;
    }

    public void setValorExtrato(BigDecimal valorExtrato) {
        this.valorExtrato = valorExtrato;
    }

    public String getDescricaoOperadora() {
        return this.descricaoOperadora;
    }

    public void setDescricaoOperadora(String descricaoOperadora) {
        this.descricaoOperadora = descricaoOperadora;
    }

    public String getDocumento() {
        return this.documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getTipoDocumento() {
        return this.tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public BigDecimal getValorDocumento() {
        return this.valorDocumento;
    }

    public void setValorDocumento(BigDecimal valorDocumento) {
        this.valorDocumento = valorDocumento;
    }

    /**
     * Counts this row as one paid title or none, so summing it over rows gives the number paid.
     * With a null status this throws NullPointerException, because isPago is called on the status
     * directly.
     */
    public int getQuantidadePaga() {
        return this.getStatus().isPago() ? 1 : 0;
    }

    /**
     * Returns the gross value when paid, otherwise BigDecimalUtil.ZERO. A NAO_CONCILIADO_PAGO row
     * with valorBruto 100 gives 100, and the same row as CONCILIADO_NAO_PAGO gives zero. When
     * paid, the stored valorBruto is returned as is, so it is null if never set.
     */
    public BigDecimal getValorBrutoPago() {
        return this.getStatus().isPago() ? this.getValorBruto() : BigDecimalUtil.ZERO;
    }

    /**
     * Returns the net paid amount, taken from valorExtrato rather than valorBruto. A paid row with
     * valorBruto 100 and valorExtrato 97 yields 97 here and 100 from getValorBrutoPago, while an
     * unpaid row yields BigDecimalUtil.ZERO from both.
     */
    public BigDecimal getValorLiquidoPago() {
        return this.getStatus().isPago() ? this.getValorExtrato() : BigDecimalUtil.ZERO;
    }

    /**
     * Totals block of the report: the number of titles, gross and net totals, credits per bank
     * account and one amount per status as ChaveValor pairs. It does no arithmetic itself; every
     * value comes from its setters.
     */
    public static class SumarioRelatorioResumoAntecipacao {
        private int quantidadeTitulos;

        private BigDecimal totalBruto;

        private BigDecimal totalLiquido;

        private List<ContaBancariaRelatorioResumoAntecipacao> creditos;

        /**
         * One entry per status paired with its amount. Being a list, nothing here stops the same
         * status from appearing twice, so whoever fills it decides order and uniqueness.
         */
        private List<ChaveValor<StatusTituloAntecipacao, BigDecimal>> totaisStatus;

        public SumarioRelatorioResumoAntecipacao() {
        }

        public int getQuantidadeTitulos() {
            return this.quantidadeTitulos;
        }

        public void setQuantidadeTitulos(int quantidadeTitulos) {
            this.quantidadeTitulos = quantidadeTitulos;
        }

        public BigDecimal getTotalBruto() {
            return this.totalBruto;
        }

        public void setTotalBruto(BigDecimal totalBruto) {
            this.totalBruto = totalBruto;
        }

        public BigDecimal getTotalLiquido() {
            return this.totalLiquido;
        }

        public void setTotalLiquido(BigDecimal totalLiquido) {
            this.totalLiquido = totalLiquido;
        }

        public List<ContaBancariaRelatorioResumoAntecipacao> getCreditos() {
            return this.creditos;
        }

        public void setCreditos(List<ContaBancariaRelatorioResumoAntecipacao> creditos) {
            this.creditos = creditos;
        }

        public List<ChaveValor<StatusTituloAntecipacao, BigDecimal>> getTotaisStatus() {
            return this.totaisStatus;
        }

        public void setTotaisStatus(List<ChaveValor<StatusTituloAntecipacao, BigDecimal>> totaisStatus) {
            this.totaisStatus = totaisStatus;
        }
    }

    /**
     * One credit line of the report, naming the company, contract, bank, agency and account that
     * received valor. It is a plain holder filled by its setters.
     */
    public static class ContaBancariaRelatorioResumoAntecipacao {
        private String empresa;

        private String contrato;

        private String banco;

        private String agencia;

        private String contaBancaria;

        private BigDecimal valor;

        public ContaBancariaRelatorioResumoAntecipacao() {
        }

        public String getEmpresa() {
            return this.empresa;
        }

        public void setEmpresa(String empresa) {
            this.empresa = empresa;
        }

        public String getContrato() {
            return this.contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public String getBanco() {
            return this.banco;
        }

        public void setBanco(String banco) {
            this.banco = banco;
        }

        public String getAgencia() {
            return this.agencia;
        }

        public void setAgencia(String agencia) {
            this.agencia = agencia;
        }

        public String getContaBancaria() {
            return this.contaBancaria;
        }

        public void setContaBancaria(String contaBancaria) {
            this.contaBancaria = contaBancaria;
        }

        public BigDecimal getValor() {
            return this.valor;
        }

        public void setValor(BigDecimal valor) {
            this.valor = valor;
        }
    }
}
