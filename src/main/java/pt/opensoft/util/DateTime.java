package pt.opensoft.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import pt.opensoft.calendar.Holiday;
import pt.opensoft.calendar.Holidays;
import pt.opensoft.calendar.MoveableHoliday;
import pt.opensoft.calendar.NonWorkingDays;

/**
 * DateTime Class
 * Provides easy access for dates in java
 *
 */
public class DateTime extends java.util.Date implements java.io.Serializable {
	
	public static final String DATE_FORMAT     = "yyyy-MM-dd";
	public static final String TIME_FORMAT     = "HH:mm:ss";
	public static final String DATELONG_FORMAT = "d 'de' MMMM 'de' yyyy";
	public static final String DATETIME_FORMAT = DATE_FORMAT + " " + TIME_FORMAT;
	
	
	/**
	 * Built lazily from format and lenient. setFormat clears it so the next format() uses the new
	 * pattern.
	 */
	protected DateFormat formater = null;
	protected String format = DATETIME_FORMAT;
	/**
	 * Created on first use and seeded from the inherited Date value. After that, every getter and
	 * setter here goes through it, not through the Date field.
	 */
	protected java.util.Calendar calendar;
	
	protected boolean lenient; 
	
	static {
		// Runs once when the class loads. getCalendar and getFormater read the JVM default time
		// zone afterwards.
		EuropeLisbonTimeZone.setDefaultTimeZone();
	}
	
	/**
	 * Constructor of DateTime for the creation of a date representing the current time
	 */
	public DateTime() { }
	
	/**
	 * Constructor of DateTime for the creation of a DateTime object through a java.util.Date object.
	 *
	 * @param date Date to be represented in a DateTime object.
	 */
	public DateTime(java.util.Date date) {
		setDateTime(date);
	}
	
	public DateTime(java.util.Date date, boolean lenient) {
		setLenient(lenient);
		setDateTime(date);
	}
	
	/**
	 * Constructor of DateTime for the creation of a DateTime object through a java.util.Date object and the corresponding Format to be used.
	 *
	 * @param date Date to be represented in a DateTime object.
	 * @param format Format in which the given java.util.Date should be represented.
	 */
	public DateTime(java.util.Date date, String format) {
		setFormat(format);
		setDateTime(date);
	}
	
	/**
	 * setFormat runs before setDateTime because it clears the cached formatter.
	 */
	public DateTime(java.util.Date date, String format, boolean lenient) {
		setFormat(format);
		setLenient(lenient);
		setDateTime(date);
	}	
	
	/**
	 * Constructor of DateTime for the creation of a DateTime object through a Timestamp object
	 *
	 * @param timestamp Timestamp to be represented in a DateTime object.
	 */
	public DateTime(Timestamp timestamp) {
		setDateTime(timestamp);
	}

	public DateTime(Timestamp timestamp, boolean lenient) {
		setLenient(lenient);
		setDateTime(timestamp);
	}
	
	public DateTime(Timestamp timestamp, String format, boolean lenient) {
		setFormat(format);
		setLenient(lenient);
		setDateTime(timestamp);
	}
	
	
	/**
	 * Constructor of DateTime for the creation of a DateTime object through a String and the default format "yyyy-MM-dd HH:mm:ss".
	 * @param string Date to be represented in a DateTime object.
	 */
	public DateTime(String string) {
		setDateTime(string);
	}
	
	/**
	 * Leniency is set before parsing so the formatter built for the parse uses it.
	 */
	public DateTime(String string, boolean lenient) {
		setLenient(lenient);
		setDateTime(string);
	}	
	
	/**
	 * Constructor of DateTime for the creation of a DateTime object through a String and the corresponding Format to be used.
	 * @param string datetime Date to be represented in a DateTime object.
	 * @param format Format in which the given string should be represented.
	 */
	public DateTime(String string, String format) {
		setFormat(format);
		setDateTime(string);
	}

	public DateTime(String string, String format, boolean lenient) {
		setLenient(lenient);
		setFormat(format);
		setDateTime(string);
	}

	/**
	 * Returns a DateTime object representing a date.
	 *
	 * @param year Year of the date to be represented.
	 * @param month Month of the date to be represented.
	 * @param day Day of the date to be represented.
	 * @return DateTime object representing the given Date Parameter.
	 */
	public DateTime(int year, int month, int day) {
		setDateTime(year, month, day);
	}
	
	/**
	 * Returns a DateTime object representing a datetime.
	 * @param Year of the date to be represented.
	 * @param Month of the date to be represented.
	 * @param Day of the date to be represented.
	 * @param Hour of the time to be represented.
	 * @param Minute of the time to be represented.
	 * @param Second of the time to be represented.
	 * @return DateTime object representing the given DateTime Parameter
	 */
	public DateTime(int year, int month, int day, int hour, int minute,
		int second) {
		setDateTime(year, month, day, hour, minute, second);
	}
	
	/**
	 * Returns a DateTime object representing a datetime with the time on milliseconds
	 * @param Year of the date to be represented.
	 * @param Month of the date to be represented.
	 * @param Day of the date to be represented.
	 * @param Hour of the time to be represented.
	 * @param Minute of the time to be represented.
	 * @param Second of the time to be represented.
	 * @param milliseconds of the time to be represented.
	 * @return DateTime object representing the given DateTime Parameter with the time on milliseconds.
	 */
	public DateTime(int year, int month, int day, int hour, int minute,
		int second, int millis) {
		setDateTime(year, month, day, hour, minute, second, millis);
	}

	/**
	 * Returns a DateTime object representing the date set by the elapsed milliseconds between 1970/01/01 00:00 and the given parameter
	 * @param Elapsed milliseconds
	 * @return DateTime object 
	 */
	public DateTime(long datetime) {
		setDateTime(datetime);
	}
	
	/**
	 * Adds the given amount to the given calendar field of this DateTime
	 * @param field
	 * @param amount
	 * @return this DateTime Object
	 */
	public DateTime add(int field, int amount) {
		// The calendar is made lenient while adding so overflowing fields roll over, e.g. Jan 31
		// plus 1 day gives Feb 1. getTime forces the fields to be computed before leniency is
		// restored. The finally block restores this object's setting even if add throws.
		Calendar calendar = getCalendar();
		try {
			calendar.setLenient(true);
			calendar.add(field, amount);
			calendar.getTime();
		} finally {
			calendar.setLenient(lenient);
		}
		return this;
	}

	/**
	 * Adds the value passed as parameter to this DateTime object
	 * @param Value to be added to this DateTime object
	 * @return DateTime Object
	 */
	public DateTime addYears(int years) {
		return add(Calendar.YEAR, years);
	}
	
	/**
	 * Adds the value passed as parameter to this DateTime object
	 * @param Value to be added to this DateTime object
	 * @return DateTime Object
	 */
	public DateTime addMonths(int months) {
		return add(Calendar.MONTH, months);
	}
	
	/**
	 * Adds the value passed as parameter to this DateTime object
	 * @param Value to be added to this DateTime object
	 * @return DateTime Object
	 */
	public DateTime addDays(int days) {
		return add(Calendar.DAY_OF_MONTH, days);
	}

	/**
	 * Adds the value passed as parameter to this DateTime object
	 * @param Value to be added to this DateTime object
	 * @return DateTime Object
	 */
	public DateTime addHours(int hours) {
		return add(Calendar.HOUR_OF_DAY, hours);
	}
	
	/**
	 * Adds the value passed as parameter to this DateTime object
	 * @param Value to be added to this DateTime object
	 * @return DateTime Object
	 */
	public DateTime addMinutes(int minutes) {
		return add(Calendar.MINUTE, minutes);
	}
	
	/**
	 * Adds the value passed as parameter to this DateTime object
	 * @param Value to be added to this DateTime object
	 * @return DateTime Object
	 */
	public DateTime addSeconds(int seconds) {
		return add(Calendar.SECOND, seconds);
	}

	/**
	 * Adds the value passed as parameter to this DateTime object
	 * @param Value to be added to this DateTime object
	 * @return DateTime Object
	 */
	public DateTime addMillis(int millis) {
		return add(Calendar.MILLISECOND, millis);
	}

	/**
	 * Adds the value passed as parameter to this DateTime object
	 * @param Value to be added to this DateTime object
	 * @return DateTime Object
	 */
	public DateTime addYearWeeks(int weeks) {
		return add(Calendar.WEEK_OF_YEAR, weeks);
	}
	
	/**
	 * Returns number of days until a given datetime.
	 *
	 * @param datetime Objective date time.
	 * @return Number of days until a DateTime in which is called.
	 */
	public int daysUntil(DateTime datetime) {
		// The difference between the two wall-clock times is floored into whole days, so 36 hours
		// gives 1 and minus 1 hour gives -1, and the 23-hour day of a daylight-saving switch is 1.
		long offsets = datetime.get(Calendar.ZONE_OFFSET) + datetime.get(Calendar.DST_OFFSET)
			- get(Calendar.ZONE_OFFSET) - get(Calendar.DST_OFFSET);
		return (int) java.lang.Math.floor((datetime.getMillis() + offsets - getMillis()) / 1000d / 60d / 60d / 24d);
	}
	
	/**
	 * Counts whole years only. For this = 2000-06-15 and datetime = 2010-06-14, years is 10. The
	 * reference date, the argument moved back 10 years to 2000-06-14, falls before this, so the
	 * result is 9. A 29 February moves back to the 28th in a common year. A clone is used so the
	 * argument is left unchanged.
	 */
	public int yearsUntil(DateTime datetime) {
		int years = datetime.getYear() - getYear();
		DateTime referenceDate = (DateTime) datetime.clone();
		referenceDate.addYears(-years);
		if (referenceDate.getMillis() < getMillis()) {
			return years-1;
		}
		return years;
	}
	
	/**
	* Format date Returns date in Format
	* yyyy-MM-dd
	* @return String
	*/
	public String formatDate() {
		return format(DATE_FORMAT);
	}
	
	/**
	* Format time of date Returns time of date in Format
	* HH:mm:ss
	* @return String
	*/
	public String formatTime() {
		return format(TIME_FORMAT);
	}
	
	/**
	* Format date and time of date Returns date and time of date in Format
	* yyyy-MM-dd HH:mm:ss
	* @return String
	*/
	public String formatDateTime() {
		return format(DATETIME_FORMAT);
	}
	
	/**
	* Format date to long text
	* @return String
	*/
	public String formatDateLong() {
		return format(DATELONG_FORMAT);
	}
	
	/**
	 * Formats this date with the given pattern.
	 */
	public String format(java.lang.String format) {
		// Builds a new formatter on every call. The cached formatter and the format field are not
		// used.
		return getFormater(format, lenient).format(getCalendar().getTime());
	}

	/**
	 * Used to format date
	 */
	public synchronized String format() {
		// Uses the shared cached formatter. SimpleDateFormat keeps mutable state, so calls on one
		// instance are serialized.
		return getFormater().format(getCalendar().getTime());
	}

	public int get(int field){
		return getCalendar().get(field);
	}
	
	/**
	 * Monday as first day of week affects getYearWeek and isSameWeek.
	 */
	public java.util.Calendar getCalendar() {
		if (calendar == null) {
			calendar = java.util.Calendar.getInstance();
			calendar.setLenient(lenient);
			calendar.setFirstDayOfWeek(java.util.Calendar.MONDAY);
			calendar.setTimeInMillis(super.getTime());
		}
		return calendar;
	}

	public String getFormat() {
		return format;
	}
	
	public static java.text.DateFormat getFormater(String format, boolean lenient) {
		DateFormat simpleDateFormat = new java.text.SimpleDateFormat(format);
		simpleDateFormat.setLenient(lenient);
		simpleDateFormat.setTimeZone(java.util.TimeZone.getDefault());
		return simpleDateFormat;
	}
	
	protected DateFormat getFormater() {
		if (formater == null) {
			formater = getFormater(format, lenient);
		}
		return formater;
	}
	
	/**
	 * Return year
	 */
	public int getYear() {
		// Overrides Date.getYear and returns the full year, not year minus 1900.
		return get(Calendar.YEAR);
	}
	
	public int getMonth() {
		// Zero-based as in Calendar.MONTH: January is 0. The setters and constructors taking a
		// month use the same numbering.
		return get(Calendar.MONTH);
	}

	public int getMonthDays() {
		return Month.getDays(getYear(), getMonth());
	}

	/**
	 * Return month name according default Locale
	 */
	public String getMonthName() {
		return Month.getName(getMonth());
	}

	public String getMonthShortName() {
		return Month.getShortName(getMonth());
	}

	/**
	 * Return day of the month
	 */
	public int getDay() {
		// Overrides Date.getDay, which returns the weekday. Here it returns the day of the month.
		return get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Return the day of the week SUNDAY(1), MONDAY(2), ..., SATURDAY(7)
	 */
	public int getWeekDay() {
		return get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * Return name of the week day in the default Locale
	 */
	public String getWeekDayName() {
		return Week.getDayName(getWeekDay());
	}
	
	public String getWeekDayShortName() {
		return Week.getShortDayName(getWeekDay());
	}

	public int getYearWeek() {
		return getCalendar().get(java.util.Calendar.WEEK_OF_YEAR);
	}

	public java.util.Date getUtilDate() {
		return getCalendar().getTime();
	}

	public boolean isLeapYear() {
		return Year.isLeapYear(getYear());
	}
	
	public boolean isLenient() {
		return lenient;
	}
	
	/**
	 * "PT" is the locale code used by every overload without a locale argument.
	 */
	public boolean isHoliday(){
		return isHoliday("PT");
	}
	
	public boolean isHoliday(String locale){
		return Holidays.isHoliday(locale, this);
	}
	
	public Holiday getHoliday(){
		return getHoliday("PT");
	}

	public Holiday getHoliday(String locale){
		return Holidays.getHoliday(locale, this);
	}
	
	public List getHolidays(){
		return getHolidays("PT");
	}
	
	public List getHolidays(String locale){
		return Holidays.getHolidays(locale, this);
	}
	
	public boolean isCarnaval(){
		return MoveableHoliday.CARNAVAL.contains("PT",this);
	}
	
	public boolean isWorkingDay(){
		return isWorkingDay("PT");
	}

	public boolean isWorkingDay(String locale){
		return !NonWorkingDays.isNonWorkingDay(this) && !isHoliday(locale);
	}
	
	/**
	 * return true if date is not a working day or if it is a known holidays
	 * @return
	 */
	public boolean isNonWorkingDay(){
		return isNonWorkingDay("PT");
	}

	public boolean isNonWorkingDay(String locale){
		return NonWorkingDays.isNonWorkingDay(this) || isHoliday(locale);
	}
	
	public DateTime getNextWorkingDay() {
		return getNextWorkingDay("PT");
	}
	
	/**
	 * Works on a clone, so this object is unchanged. The result is always at least one day later.
	 */
	public DateTime getNextWorkingDay(String locale) {
		DateTime nextWorkingDay = (DateTime)this.clone();
		nextWorkingDay.addDays(1);
		while (nextWorkingDay.isNonWorkingDay(locale)) {
			nextWorkingDay.addDays(1);
		}
		return nextWorkingDay;
	}

	public DateTime getPreviousWorkingDay(String locale) {
		DateTime previousWorkingDay = (DateTime)this.clone();
		previousWorkingDay.addDays(-1);
		while (previousWorkingDay.isNonWorkingDay(locale)) {
			previousWorkingDay.addDays(-1);
		}
		return previousWorkingDay;
	}

	public DateTime addWorkingDays(int workingDays) {
		return addWorkingDays("PT", workingDays);
	}
	
	/**
	 * This object is never modified. Zero returns a copy, and otherwise each step clones. A
	 * negative count moves backwards one working day per step.
	 */
	public DateTime addWorkingDays(String locale, int workingDays) {
		if (workingDays == 0) {
			return (DateTime) this.clone();
		}
		boolean subtract = workingDays < 0;
		DateTime dateTime = this;
		for (int i=0; i < Math.abs(workingDays); i++) {
			dateTime = subtract ? dateTime.getPreviousWorkingDay(locale) : dateTime.getNextWorkingDay(locale);
		}
		return dateTime;
	}
	
	public boolean isSameYear(DateTime date) {
		return this.getYear() == date.getYear();
	}
	
	public boolean isSameMonth(DateTime date) {
		return isSameYear(date) && this.getMonth() == date.getMonth();
	}
	
	public boolean isSameWeek(DateTime date) {
		return getCalendar().getWeekYear() == date.getCalendar().getWeekYear() && this.getYearWeek() == date.getYearWeek();	
	}
	
	public boolean isSameDay(DateTime date) {
		return isSameMonth(date) && this.getDay() == date.getDay();	
	}
	
	public boolean isSameDate(DateTime date) {
		return isSameYear(date) && isSameMonth(date) && isSameDay(date);
	}

	/**
	 * Elapsed milliseconds since 1970/01/01 00:00
	 */
	public long getMillis() {
		// Reads the calendar, not the inherited Date field, which is not updated by the setters
		// here.
		return getCalendar().getTime().getTime();
	}

	/**
	 * Elapsed milliseconds since 1970/01/01 00:00
	 */
	public long getTime() {
		// Overriding Date.getTime keeps after, before and compareTo in line with the calendar.
		return getMillis();
	}
	
	/**
	* Method - setDateTime(java.util.Date date
	* Set date of this object
	* @param date
	* @return void
	*/
	public void setDateTime(java.util.Date date) {
		getCalendar().setTime(date);
	}
	
	public void setDateTime(Timestamp timestamp) {
		getCalendar().setTime(timestamp);
	}
	
	/**
	 * Parses with this instance's pattern and leniency. ParseException becomes the unchecked
	 * InvalidDate.
	 */
	public void setDateTime(String date){
		try {
			setDateTime(getFormater().parse(date));
		} catch (java.text.ParseException e) {
			throw new InvalidDate(e.getMessage());
		}
	}

	public void setDateTime(int year) {
		setDateTime(year, 0);
	}
	
	public void setDateTime(int year, int month) {
		setDateTime(year, month, 1);
	}
	
	public void setDateTime(int year, int month, int day) {
		setDateTime(year, month, day, 0);
	}
	
	public void setDateTime(int year, int month, int day, int hour) {
		setDateTime(year, month, day, hour, 0);
	}
	
	public void setDateTime(int year, int month, int day, int hour, int minute) {
		setDateTime(year, month, day, hour, minute, 0);
	}
	
	public void setDateTime(int year, int month, int day, int hour, int minute, int second) {
		setDateTime(year, month, day, hour, minute, second, 0);
	}
	
	/**
	 * Fields are only stored here. On a non-lenient calendar an out-of-range value such as day 32
	 * throws IllegalArgumentException at the next read, not here.
	 */
	public void setDateTime(int year, int month, int day, int hour, int minute, int second, int millis) {
		Calendar calendar = getCalendar();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, millis);
	}

	/**
	 * Set elapsed milliseconds since 1970/01/01 00:00
	 */
	public void setDateTime(long millis) {
		getCalendar().setTimeInMillis(millis);
	}

	public void setFormat(String format) {
		// A null pattern falls back to DATETIME_FORMAT.
		this.format = format == null ? DATETIME_FORMAT : format;
		formater = null;
	}

	/**
	 * Applied to a calendar or formatter that already exists. It is also remembered for ones
	 * created later.
	 */
	public void setLenient(boolean lenient) {
		if (calendar != null) {
			calendar.setLenient(lenient);
		}
		if (formater != null) {
			formater.setLenient(lenient);
		}
		this.lenient = lenient;
	}
	
	/**
	 * Set year
	 */
	public void setYear(int year) {
		// Full year, unlike the Date.setYear it overrides, which takes the year minus 1900.
		getCalendar().set(Calendar.YEAR, year);
	}
	
	/**
	 * Set month
	 */
	public void setMonth(int month) {
		getCalendar().set(Calendar.MONTH, month);
	}
	
	/**
	 * Set day
	 */
	public void setDay(int day) {
		getCalendar().set(Calendar.DATE, day);
	}
	
	/**
	 * Set hour
	 */
	public void setHour(int hour) {
		getCalendar().set(Calendar.HOUR_OF_DAY, hour);
	}
	
	/**
	 * Set minute
	 */
	public void setMinute(int minute) {
		getCalendar().set(Calendar.MINUTE, minute);
	}
	
	/**
	 * Set second
	 */
	public void setSecond(int second) {
		getCalendar().set(Calendar.SECOND, second);
	}
	
	/**
	 * Set milli-seconds
	 */
	public void setMillis(int millis) {
		getCalendar().set(Calendar.MILLISECOND, millis);
	}

	public void setTime(int hour, int minute, int second) {
		setTime(hour, minute, second, 0);
	}
	
	public void setTime(int hour, int minute, int second, int millis) {
		Calendar calendar = getCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, millis);
	}
	
	/**
	 * Set elapsed milliseconds since 1970/01/01 00:00
	 */
	public void setTime(long millis) {
		getCalendar().setTimeInMillis(millis);
	}

	/**
	 * Returns true if self is after java.util.Date
	 * @param date
	 */
	public boolean after(java.util.Date date) {
		return getTime() > date.getTime();
	}

	public boolean afterOrEquals(java.util.Date date) {
		return getTime() >= date.getTime();
	}

	/**
	 * Returns true if self is before java.util.Date
	 * @param date
	 * @return boolean
	 */
	public boolean before(java.util.Date date) {
		return getTime() < date.getTime();
	}

	public boolean beforeOrEquals(java.util.Date date) {
		return getTime() <= date.getTime();
	}

	public int compareTo(java.util.Date date) {
		long t1 = getTime();
		long t2 = date.getTime();
		return(t1 < t2 ? -1 : (t1 == t2 ? 0 : 1));
	}

	/**
	 * Method - to String() Returns String representation of this date
	 * @return String
	 */
	public String toString() {
		return format();
	}
	
	/**
	 * Calendar and formatter are copied so the clone and the original never share mutable state.
	 * getNextWorkingDay and yearsUntil rely on this when they modify the clone.
	 */
	public Object clone() {
		DateTime dateTime = (DateTime) super.clone();
		if (calendar != null) {
			dateTime.calendar = (java.util.Calendar) calendar.clone();
		}
		if (formater != null) {
			dateTime.formater = (java.text.DateFormat) formater.clone();
		}
		return dateTime;
	}
	
	/**
	 * Compares only the fields in the pattern. With "yyyy-MM-dd", two times on the same day are
	 * equal.
	 */
	public boolean equals(DateTime dateTime, String format) {
		return format(format).equals(dateTime.format(format));
	}
	
	/**
	 * Both ends are included. isBetween below excludes both ends.
	 */
	public boolean isBetweenOrEquals(DateTime startDate, DateTime endDate) {
		return afterOrEquals(startDate) && beforeOrEquals(endDate);
	}

	public boolean isBetween(DateTime startDate, DateTime endDate) {
		return after(startDate) && before(endDate);
	}

	public java.sql.Date getSqlDate() {
		// The value keeps the time of day in its milliseconds.
		return new java.sql.Date(getTime());
	}
	
}
