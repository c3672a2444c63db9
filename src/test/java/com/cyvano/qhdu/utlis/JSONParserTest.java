/*
 * Parses the shipped area.json into provinces, cities keyed by province id and areas keyed by city
 * id, then walks all three levels. The test fails on any province without cities, any city without
 * areas, any empty area name or any id that is not an integer.
 */
package com.cyvano.qhdu.utlis;

import com.cyvano.qhdu.beans.CityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    /** DatePickerPop reads the shipped area.json so; every wheel needs a non-empty list and AddAddressUI parses each id as int. */
    @Test
    public void everyProvinceHasCitiesAndEveryCityHasDistricts() {
        String json = Utils.readAssets(RuntimeEnvironment.getApplication(), "area.json");
        JSONParser parser = new JSONParser();
        List<CityBean> provinces = parser.getJSONParserResult(json, "province");
        // The city and area maps are keyed by their parent's id, which is how the loops below join
        // the levels.
        HashMap<String, List<CityBean>> cities = parser.getJSONParserResultArray(json, "city");
        HashMap<String, List<CityBean>> areas = parser.getJSONParserResultArray(json, "area");

        assertFalse(provinces.isEmpty());
        for (CityBean province : provinces) {
            List<CityBean> cityList = cities.get(province.getId());
            assertNotNull(province.getCity_name(), cityList);
            assertFalse(province.getCity_name(), cityList.isEmpty());
            for (CityBean city : cityList) {
                List<CityBean> areaList = areas.get(city.getId());
                assertNotNull(city.getCity_name(), areaList);
                assertFalse(city.getCity_name(), areaList.isEmpty());
                for (CityBean area : areaList) {
                    // parseInt throws NumberFormatException on a non-numeric id, which fails the
                    // test without needing an assertion.
                    Integer.parseInt(area.getId());
                    assertFalse(area.getCity_name().isEmpty());
                }
                Integer.parseInt(city.getId());
            }
            Integer.parseInt(province.getId());
        }
        // Follows the first province to its first city and that city's first area, which pins the
        // order in which the parser keeps entries.
        CityBean first = areas.get(cities.get(provinces.get(0).getId()).get(0).getId()).get(0);
        assertEquals("东城区", first.getCity_name());
    }
}
