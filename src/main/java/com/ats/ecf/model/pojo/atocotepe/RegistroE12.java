/*
 * Data of a Z reduction as the printer's memory file lists it (record E12 of the COTEPE layout):
 * the day of the movement, the reduction, restart and operation counters, the grand total, the
 * gross sales of the day and when the reduction was issued.
 */
package com.ats.ecf.model.pojo.atocotepe;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class RegistroE12 implements Serializable {

	private static final long serialVersionUID = 6785213940612617412L;

	private Date dataMovimento;
	private Integer crz;
	private Integer cro;
	private Integer coo;
	private Double grandeTotal;
	private Double vendaBrutaDiaria;
	private Date horaEmissao;

	@Temporal(TemporalType.DATE)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public Integer getCrz() {
		return crz;
	}

	public void setCrz(Integer crz) {
		this.crz = crz;
	}

	public Integer getCro() {
		return cro;
	}

	public void setCro(Integer cro) {
		this.cro = cro;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public Double getGrandeTotal() {
		return grandeTotal;
	}

	public void setGrandeTotal(Double grandeTotal) {
		this.grandeTotal = grandeTotal;
	}

	public Double getVendaBrutaDiaria() {
		return vendaBrutaDiaria;
	}

	public void setVendaBrutaDiaria(Double vendaBrutaDiaria) {
		this.vendaBrutaDiaria = vendaBrutaDiaria;
	}

	@Temporal(TemporalType.TIME)
	public Date getHoraEmissao() {
		return horaEmissao;
	}

	public void setHoraEmissao(Date horaEmissao) {
		this.horaEmissao = horaEmissao;
	}
}
